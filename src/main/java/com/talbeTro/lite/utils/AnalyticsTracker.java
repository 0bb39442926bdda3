/*
 * Starts a Google Analytics session, attaches five custom variables describing the build, platform
 * level and tablet status, records one page view and returns the tracker.
 */
package com.talbeTro.lite.utils;

import android.app.Activity;
import android.os.Build;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class AnalyticsTracker {

	public static GoogleAnalyticsTracker createTracker(Activity activity, String page) {
		boolean isTablet = FolderOrganizerApplication.isHoneycombTablet(activity);
		String googleAnalyticsCode = "UA-XXXXXXX-X";
		
		String version = "3.7.0.3 lite";
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        // The 20 is the dispatch interval in seconds.
        tracker.startNewSession(googleAnalyticsCode, 20, activity);
        tracker.setCustomVar( 1, "isLite", Boolean.toString(true), 2);
        tracker.setCustomVar( 2, "market", getMarketName(version), 2);
        tracker.setCustomVar( 3, "androidVersion", Integer.toString(Build.VERSION.SDK_INT), 2);
        tracker.setCustomVar( 4, "version", version, 2);
        tracker.setCustomVar( 5, "isTablet", Boolean.toString(isTablet), 2);
        tracker.trackPageView(page);
		return tracker;
	}

	protected static String getMarketName(String version) {
		if (version.endsWith("ap"))
			return "AndroidPit";
		else
			return "play";
	}
}
