// Stand-in for the ad service's net.folderorganizer.ad.AdCreator (not served): no ad network is
// started, and the wrapper it hands out shows no ad.
package net.folderorganizer.ad;

import android.content.Context;

public class AdCreator {

	public static void init(Context context) {
	}

	public static AdGenericWrapper getWrapper() {
		return new AdGenericWrapper();
	}
}
