/*
 * Two static screen helpers: one tells whether the screen layout is long, the other copies a
 * launch source rectangle from one intent to another.
 */
package com.talbeTro.lite.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;

public class ResolutionUtils {

	public static boolean isLong(Context c) {
		// The mask isolates the long-screen bits from the other screenLayout flags.
		int screenLong = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
		return screenLong == Configuration.SCREENLAYOUT_LONG_YES;
	}

	public static void populateSourceBounds(Intent sourceIntent, Intent destIntent){
		Rect sourceBounds;
		// Bounds from this extra take precedence over the intent's own source bounds. Whichever is
		// chosen, even null, is set on the destination.
		if (sourceIntent.hasExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_SOURCE_BOUNDS"))
			sourceBounds = sourceIntent.getParcelableExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_SOURCE_BOUNDS");
		else
			sourceBounds = sourceIntent.getSourceBounds();
		destIntent.setSourceBounds(sourceBounds);
	}



}
