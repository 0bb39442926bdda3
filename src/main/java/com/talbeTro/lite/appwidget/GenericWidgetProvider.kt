/*
 * Base receiver for home-screen widgets. onUpdate re-renders each widget with the label id saved
 * for it, or with none for a widget not yet set up, and deletion removes each widget's saved
 * preference. A deletion broadcast is handled directly in onReceive rather than by the superclass,
 * and subclasses supply only the widget type used for rendering.
 */
package com.talbeTro.lite.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import com.talbeTro.lite.appwidget.skin.WidgetType
import kotlinx.coroutines.runBlocking

abstract class GenericWidgetProvider : AppWidgetProvider() {

    companion object {
        private var TAG = "FO.AppWidgetProvider"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The action and, for deletions, the extras are force-unwrapped, so a broadcast lacking
        // them throws.
        val action = intent.action!!
        Log.d(TAG, "------------------$action")
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED == action) {
            val extras = intent.extras!!
            val appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // Only a valid id reaches onDeleted; deletion broadcasts never go to super.onReceive.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onDeleted(context, intArrayOf(appWidgetId))
            }


        } else {
            super.onReceive(context, intent)
        }

    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        Log.d(TAG, "onUpdate")

        for (appWidgetId in appWidgetIds) {
            val labelId = WidgetOptions.loadLabelId(context, appWidgetId)

            // A stored 0 is treated like a missing id, so such a widget renders with a null label.
            if (labelId == null || labelId == 0L)
            // this is a new widget
                updateAppWidget(context, appWidgetManager, appWidgetId, null)
            else
            // this widget exists
                updateAppWidget(context, appWidgetManager, appWidgetId, labelId)
        }
    }


    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }


    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Log.d(TAG, "onDeleted")
        for (appId in appWidgetIds) {
            WidgetOptions.deleteWidgetPref(context, appId)
        }
    }


    fun updateAppWidget(context: Context,
                        appWidgetManager: AppWidgetManager, appWidgetId: Int, labelId: Long?) {
        // Blocks the receiver's thread until each widget has been rendered.
        runBlocking {
            WidgetUtils.updateAppWidget(context, appWidgetManager,
                    appWidgetId, labelId, getWidgetType(), false)
        }
    }

    protected abstract fun getWidgetType(): WidgetType

}
