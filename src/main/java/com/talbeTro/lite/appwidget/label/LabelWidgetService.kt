/*
 * Refreshes label home-screen widgets in the background. For each widget id in the incoming
 * intent, it reads that widget's saved label id and show-text setting from LabelWidgetConfigure,
 * loads the label from the database, and hands all of it to LabelWidgetProvider.updateAppWidget.
 * Work reaches onHandleWork only through enqueueWork.
 */
package com.talbeTro.lite.appwidget.label

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.JobIntentService

import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

class LabelWidgetService : JobIntentService() {

    private val dbHelper: DatabaseHelperBasic by inject()


    companion object {
        // Fixed id shared by all work enqueued for this service, so JobIntentService treats it as
        // one job stream.
        private const val JOB_ID = 12

        @JvmStatic
        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, LabelWidgetService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // The intent must carry EXTRA_APPWIDGET_IDS; every id in it gets its own load and update.
        val appWidgetIds = intent.getIntArrayExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS
        )
        val context = this
        val appWidgetManager =

            AppWidgetManager
                .getInstance(context)
        Log.d("FO.AppWidgetProvider", "start label service")
        for (appWidgetId in appWidgetIds) {

            val labelId = LabelWidgetConfigure.loadLabelId(context, appWidgetId)
            val showText = LabelWidgetConfigure.loadShowText(context, appWidgetId)
            // onHandleWork already runs off the main thread, so blocking here until the suspending
            // database load returns keeps each widget's update in order.
            val label = runBlocking {
                dbHelper.loadDynamicLabel(labelId)
            }

            LabelWidgetProvider.updateAppWidget(
                context, appWidgetManager,
                appWidgetId,
                label,
                showText
            )
        }
    }

}
