/*
 * Fetches an ad wrapper, registers it with the given activity, then returns the view wrapped by
 * it.
 */
package com.talbeTro.lite.utils.ad;

import android.view.View;

import net.folderorganizer.ad.ActivityWithAd;
import net.folderorganizer.ad.AdCreator;
import net.folderorganizer.ad.AdGenericWrapper;

public class AdWrapper {

	public static View wrapView(View view, ActivityWithAd activity) {
		AdGenericWrapper wrapper = AdCreator.getWrapper();
		activity.addAdWrapper(wrapper);
		return wrapper.wrapView(view, activity.getActivity(), false);
	}
	
}
