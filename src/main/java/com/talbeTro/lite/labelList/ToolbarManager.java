/*
 * Inflates a layout, sets it as the activity's content and gives the action bar its background.
 * When the activity has no fragment with id labels, AdWrapper first wraps the body with the given
 * ad host. The method returns the view that was actually set as content.
 */
package com.talbeTro.lite.labelList;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.talbeTro.lite.R;
import com.talbeTro.lite.utils.ad.AdWrapper;

import net.folderorganizer.ad.ActivityWithAd;

public class ToolbarManager {

	public static View bindToolbarButtons(AppCompatActivity activity, int layout, ActivityWithAd activityWithAd) {
		View body = LayoutInflater.from(activity).inflate(layout, null);
		Fragment labelsFragment = activity.getSupportFragmentManager().findFragmentById(R.id.labels);
		if(labelsFragment == null) {
			body = AdWrapper.wrapView(body, activityWithAd);
		}
		activity.setContentView(body);
		activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.zzz_tablet_toolbar_background));
		return body;
	}

}
