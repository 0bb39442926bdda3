/*
 * Builds and broadcasts the intent that asks the launcher to turn a widget into a scrollable list
 * fed by DataProvider. onAppWidgetReady reads the widget's saved options and skin config, then
 * fills one intent in stages: list and cell layouts, the data source (URI, projection, selection
 * arguments) and the mapping of columns to views, before sending it. loadConfig picks the skin and
 * falls back to the default one. The helpers only add extras to the intent they are given and keep
 * no state.
 */
package com.talbeTro.lite.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbeTro.lite.R;
import com.talbeTro.lite.appwidget.scrollable.DataProvider;
import com.talbeTro.lite.appwidget.skin.SkinLoader;
import com.talbeTro.lite.appwidget.skin.WidgetConfig;
import com.talbeTro.lite.appwidget.skin.WidgetType;
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetOptionsActivity;

import java.util.Random;

/**
 * Utility for widget building can be called just by the initial broadcast
 * to create scrollable list
 */
public class WidgetScrollableDrawer {
	private static final String TAG = "ListViewManager";

	/** Asks the launcher to turn the application widget
	 * into a scrollable list */
	public static void onAppWidgetReady(Context context, int appWidgetId, WidgetType widgetType) {
		Log.d(TAG, "onAppWidgetReady");
		
		// A negative id means none came with the ready intent, so nothing is sent; widgets whose
		// options are not scrollable also get no broadcast.
		if (appWidgetId<0){
			Log.d(TAG, "Cannot get app widget id from ready intent");
			return;
		}
		WidgetOptions options = WidgetOptions.load(context, appWidgetId, widgetType);
		if (!options.isScrollable())
			return;
		
		Intent replaceDummy = new Intent("mobi.intuitit.android.hpp.ACTION_SCROLL_WIDGET_START");

		replaceDummy.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_VIEW_ID", R.id.widget_list_msgs_layout);
		replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_DATA_PROVIDER_ALLOW_REQUERY", true);
		WidgetConfig config = loadConfig(context, widgetType, appWidgetId);

		replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_LISTVIEW_LAYOUT_ID", options.getLayout().getGridLayout());
		boolean showTextOption = options.isShowTextOption();
		replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_LAYOUT_ID", 
				WidgetItemDrawer.getCellLayout(showTextOption, config, options.getLayout()));
		
		// The random suffix gives each call its own data URI, e.g. widget 5 may get .../5_4821;
		// the suffix ranges from 0 to 9999.
		String localContentUri = DataProvider.CONTENT_URI_MESSAGES.buildUpon()
				.appendEncodedPath(Integer.toString(appWidgetId) + "_" + new Random().nextInt(10000))
				.toString();
		// This options intent is not sent as an extra of its own; it travels as the third
		// selection argument, serialised by toURI.
		Intent replaceIntent = AppWidgetOptionsActivity.creaWidgetOptionsIntent(context, appWidgetId, widgetType);
		putProvider(
				replaceDummy,
				localContentUri,
				WidgetOptions.loadLabelId(context, appWidgetId),
				appWidgetId,
				replaceIntent);
		Log.d(TAG, "showTextOption: "+showTextOption);
		putMapping(replaceDummy, showTextOption);

		replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_CHILDREN_CLICKABLE", true);
		
		Log.d(TAG, "----- push replaceDummy Intent");
		context.sendBroadcast(replaceDummy);
	}

	/**
	 * A skin is loaded only when a non-empty skin name is stored; a missing name, or a skin for
	 * which SkinLoader returns null, falls back to the default config.
	 */
	public static WidgetConfig loadConfig(Context context, WidgetType widgetType, int appWidgetId) {
		WidgetOptions widgetOptions = WidgetOptions.load(context, appWidgetId, widgetType);
		String skinName = widgetOptions.getSkinName();
		
		WidgetConfig config = null;
		if (skinName!=null && skinName.length()>0) {
			config = SkinLoader.loadConfig(context,widgetType, skinName);
		}
		if (config==null)
			config = SkinLoader.loadDefaultConfig(context);
		return config;
	}
	
	private static void putProvider(final Intent replaceDummy, String widgetUri, Long labelId, int appWidgetId,
            Intent optionsIntentOverride) {
        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_DATA_URI", widgetUri);
        Log.d(TAG, "widgetUri pushed to Launcher : " + widgetUri);

        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_PROJECTION", DataProvider.PROJECTION_APPWIDGETS);
        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_SELECTION", (String)null);
        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_SELECTION_ARGUMENTS", getSelectionArgs(labelId, appWidgetId, optionsIntentOverride));
        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_SORT_ORDER", (String)null);

        // Tells the launcher which projection column holds the URI to open when an item is
        // clicked, given as the enum constant's ordinal.
        replaceDummy.putExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_ACTION_VIEW_URI_INDEX", DataProvider.DataProviderColumns.intenturi_1.ordinal());
    }

    /**
     * The order is fixed: label id (null when no label is stored), widget id, then the options
     * intent as a URI string.
     */
    private static String[] getSelectionArgs(Long labelId, int appWidgetId, Intent optionsIntentOverride) {
        return new String[] {
                labelId!=null?labelId.toString():null, Integer.toString(appWidgetId), optionsIntentOverride.toURI().toString()
        };
    }
	
	private final static void putMapping(Intent widgetIntent, boolean showText) {
		if (widgetIntent!=null) {
			int idx = 0;
			// One entry per mapped view. With text, index 0 maps column 1 to the text view and
			// index 1 maps column 2 to the image; without text, only the image entry exists, at
			// index 0. The four arrays are parallel and must keep the same length.
			int count = showText?2:1;
			int[] viewIds = new int[count];
			int[] types = new int[count];
			int[] colIds = new int[count];
			boolean[] clickable = new boolean[count];

			if(showText){
				colIds[idx] = 1;
				types[idx] = 104;
				viewIds[idx] = R.id.appwidget_text_1;

				clickable[idx] = true;

				idx ++;
			}

			colIds[idx] = 2;
			types[idx] = 103;
			viewIds[idx] = R.id.appwidget_image_1;
			
			clickable[idx] = true;

			widgetIntent.putExtra("mobi.intuitit.android.hpp.EXTRA_VIEW_IDS", viewIds);
			widgetIntent.putExtra("mobi.intuitit.android.hpp.EXTRA_VIEW_TYPES", types);
			widgetIntent.putExtra("mobi.intuitit.android.hpp.EXTRA_VIEW_CLICKABLE", clickable);
			widgetIntent.putExtra("mobi.intuitit.android.hpp.EXTRA_CURSOR_INDICES", colIds);
		}
	}
}
