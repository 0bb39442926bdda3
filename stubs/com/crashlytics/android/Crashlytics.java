// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics; crash reporting, not served): a kit
// that reports nothing. Called members only.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

	/** Reports nothing. */
	public static void logException(Throwable throwable) {
	}
}
