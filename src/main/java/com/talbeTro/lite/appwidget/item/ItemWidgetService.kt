/*
 * Refreshes item widgets in a background job. Callers enqueue an intent holding widget ids through
 * enqueueWork. onHandleWork reads each widget's saved item and text setting from the injected
 * preferences, fetches the item through the injected database helper, and passes it to
 * ItemWidgetProvider.updateAppWidget.
 */
package com.talbeTro.lite.appwidget.item

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import androidx.core.app.JobIntentService

import com.talbeTro.lite.ItemType
import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

/**
 * Service that updates the item widgets in a background job.
 */
class ItemWidgetService : JobIntentService() {

    companion object {
        /**
         * JobIntentService expects one fixed job id for all work enqueued to this service class.
         */
        private const val JOB_ID = 15

        @JvmStatic
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, ItemWidgetService::class.java, JOB_ID, work)
        }
    }

    private val dbHelper: DatabaseHelperBasic by inject()
    private val prefs: SharedPreferences by inject()

    override fun onHandleWork(intent: Intent) {
        // The intent must carry EXTRA_APPWIDGET_IDS; if it is missing, the !! throws and the job
        // fails.
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
        val context: Context = this
        val appWidgetManager = AppWidgetManager.getInstance(this)

        Log.d("FO.AppWidgetProvider", "start item service")
        // runBlocking keeps onHandleWork from returning before every widget is handled, since the
        // job counts as finished once it returns.
        runBlocking {
            for (appWidgetId in appWidgetIds) {
                val itemTypeAndId = ItemWidgetConfigure.loadItemTypeAndId(appWidgetId, prefs)
                val showText = ItemWidgetConfigure.loadShowText(appWidgetId, prefs)

                // Without a stored item, or without a matching item, the widget gets null data.
                if (itemTypeAndId != null) {
                    // The stored id packs the item type in its last two decimal digits
                    val type = (itemTypeAndId % 100).toShort()
                    // For example, a stored value of 4203 yields type 3 and item id 42.
                    val itemId = itemTypeAndId / 100
                    val item = dbHelper.getItemCursor(type, itemId)
                    if (item != null)
                        ItemWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId, item, ItemType.getType(type), showText)
                    else
                        ItemWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId, null, null, showText)
                } else
                    ItemWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId, null, null, showText)
            }
        }
    }
}
