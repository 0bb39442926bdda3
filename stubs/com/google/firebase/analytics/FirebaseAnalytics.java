// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics; telemetry, not
// served): records and sends nothing. Called members only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	private FirebaseAnalytics() {
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/** Sends nothing. */
	public void logEvent(String name, Bundle params) {
	}

	/** Sends nothing. */
	public void setUserProperty(String name, String value) {
	}
}
