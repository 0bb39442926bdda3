// Stand-in for the ad service's net.folderorganizer.ad.AdGenericWrapper (not served): adds no ad, so
// the wrapped view is the view passed in.
package net.folderorganizer.ad;

import android.app.Activity;
import android.view.View;

public class AdGenericWrapper {

	public View wrapView(View view, Activity activity, boolean top) {
		return view;
	}

	public void destroy() {
	}
}
