package com.talbeTro.lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/** This class contains useful methods to change the look and feel of the
 * application components according to the preferences.
 */
public class ThemeUtils {
	
	/**
	 * Preference key shared by every method here. When it is absent, the default is false, meaning
	 * the white theme.
	 */
	public static final String USE_BLACK_THEME = "useBlackTheme";
	
	/**To alter an icon to be white according to the preferences set.*/
	public static void initIconColor(boolean isBlackTheme, Drawable icon) {
		// SRC_ATOP paints every non-transparent pixel white and keeps the icon's alpha.
		// clearColorFilter restores the original colors.
		if(isBlackTheme)
			icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		else
			icon.clearColorFilter();
	}
	
	/**To initialize the color of icons in a menu.*/
	public static void initMenuItemsColor(Menu menu, boolean useBlackTheme){
		// Each icon drawable is changed in place, so anything else sharing the same drawable
		// changes with it.
		for(int i=0; i<menu.size(); i++){
			MenuItem item = menu.getItem(i);
			Drawable icon = item.getIcon();
			if(icon!=null){
				ThemeUtils.initIconColor(useBlackTheme, icon);
				item.setIcon(icon);//not sure this statement is needed
			}
		}
	}
	
	/**To initialize the background of a whole layout or a single view according to the theme.*/
	public static void initBackground(View layout){
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(layout.getContext());
		initBackground(layout,mPrefs);
	}
	/**
	 * Overload for callers that already hold the preferences, avoiding another lookup.
	 */
	public static void initBackground(View layout, SharedPreferences mPrefs){
		if(mPrefs.getBoolean(USE_BLACK_THEME, false))
			layout.setBackgroundColor(Color.BLACK);
		else
			layout.setBackgroundColor(Color.WHITE);
	}
	
	/**To initialize the color of the text inside a view according to the theme.*/
	public static void initTextColor(TextView toAlter, SharedPreferences mPrefs){
		if(mPrefs.getBoolean(USE_BLACK_THEME, false))
			toAlter.setTextColor(Color.WHITE);
		else
			toAlter.setTextColor(Color.BLACK);
	}
	
	/**Hook for the black theme of the Sherlock library dialogs; currently does nothing.*/
	public static void initSherlockTheme(Activity context){
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USE_BLACK_THEME, false)){
		}
	}
	
}
