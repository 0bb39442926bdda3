// Stand-in for Fabric (io.fabric.sdk.android.Fabric; telemetry kits, not served): starts nothing and
// sends nothing. Called members only.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private static final Fabric INSTANCE = new Fabric();

	/**
	 * Ignores the context and every kit and starts nothing, unlike Fabric, which initializes each
	 * kit passed to it.
	 */
	public static Fabric with(Context context, Kit... kits) {
		return INSTANCE;
	}
}
