/*
 * Draws home screen widgets for labels. updateAppWidget builds one widget's RemoteViews from a
 * Label and a show-text flag. updateLabelAppWidget redraws every widget bound to one label, and
 * updateAllAppWidget reloads each bound label from the database and redraws them all. onUpdate
 * does not draw: it hands the widget ids to LabelWidgetService as queued work. onDeleted drops the
 * stored settings of removed widgets.
 */
package com.talbeTro.lite.appwidget.label

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetItemDrawer
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.shortcut.ShortcutCreator

/**
 * One-cell widget showing a label; a tap opens the label popup. The label id and the show-text
 * flag of each widget are kept by LabelWidgetConfigure.
 */
class LabelWidgetProvider : AppWidgetProvider() {

    companion object {
        private const val TAG = "FO.AppWidgetProvider"

        fun updateAppWidget(
                context: Context, appWidgetManager: AppWidgetManager,
                appWidgetId: Int, label: Label?, showText: Boolean
        ) {
            // The layout comes from the current skin, so both branches below fill the same view
            // ids.
            val views = RemoteViews(context.packageName, SkinLoader.getWidgetLayout())
            if (label != null) {
                Log.d(WidgetUpdater.TAG, "-- aggiorno label widget " + label.name)
                // config may be null. getColoredText and setHomeThemeInWidget both receive it as
                // it is.
                val config = SkinLoader.loadDefaultConfig(context)
                if (showText) {
                    views.setViewVisibility(R.id.appwidget_text, View.VISIBLE)
                    views.setTextViewText(R.id.appwidget_text, WidgetItemDrawer.getColoredText(config?.bodyTextColor, label.toString(), true))
                } else {
                    // INVISIBLE, unlike GONE, keeps the text's space in the layout.
                    views.setViewVisibility(R.id.appwidget_text, View.INVISIBLE)
                }

                // A stored image (custom or multi icon) wins over the label's icon resource.
                val imageBytes = label.imageBytes
                if (imageBytes != null) {
                    views.setImageViewBitmap(R.id.appwidget_image, BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size))
                } else {
                    views.setImageViewResource(R.id.appwidget_image, label.icon)
                }

                val intent = ShortcutCreator.createOpenLabelIntent(context, label.id, "labelWidget")
                // One request code per label (id * 100 + label type), as the item widget does.
                val pendingIntent = PendingIntent.getActivity(context, (label.id * 100 + ItemTypeConstants.LABEL).toInt(), intent, 0)
                // The same intent is set on the root and on the image, so a tap on either opens
                // the label.
                views.setOnClickPendingIntent(R.id.widget, pendingIntent)
                views.setOnClickPendingIntent(R.id.appwidget_image, pendingIntent)
                WidgetItemDrawer.setHomeThemeInWidget(context, views, config)
            } else {
                // The label is gone: placeholder, no click intent.
                views.setTextViewText(R.id.appwidget_text, context.getText(R.string.deleted_item))
                views.setImageViewResource(R.id.appwidget_image, R.drawable.icon_default)
            }
            // Replaces the widget's whole view set with the one built above, in both branches.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Redraws the widgets showing this label; a null label (deleted) has no widgets to find.
         */
        fun updateLabelAppWidget(context: Context, label: Label?) {
            if (label == null)
                return
            // The widget ids come from LabelWidgetConfigure for this label id. An empty list
            // returns before the AppWidgetManager is fetched.
            val ids = LabelWidgetConfigure.getWidgets(context, label.id)
            if (ids.isEmpty())
                return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            for (appWidgetId in ids) {
                // Each widget keeps its own show-text setting, so the setting is read per id.
                val showText = LabelWidgetConfigure.loadShowText(context, appWidgetId)
                updateAppWidget(context, appWidgetManager, appWidgetId, label, showText)
            }
        }

        /**
         * Unlike updateLabelAppWidget, this reads each label fresh from the database. A label
         * deleted since its widget was set up comes back as null and gets the placeholder.
         */
        suspend fun updateAllAppWidget(context: Context) {
            val map = LabelWidgetConfigure.getAllWidgets(context)
            if (map.isEmpty())
                return
            val dbHelper = FolderOrganizerApplication.getDbHelper()
            val appWidgetManager = AppWidgetManager.getInstance(context)
            for ((appWidgetId, labelId) in map) {
                val label = dbHelper.loadDynamicLabel(labelId)
                val showText = LabelWidgetConfigure.loadShowText(context, appWidgetId)
                updateAppWidget(context, appWidgetManager, appWidgetId, label, showText)
            }
        }
    }

    /**
     * The widget ids travel in the standard EXTRA_APPWIDGET_IDS extra, and LabelWidgetService does
     * the drawing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d(TAG, "onUpdate")
        val serviceIntent = Intent(context, LabelWidgetService::class.java)
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        LabelWidgetService.enqueueWork(context, serviceIntent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Log.d(TAG, "onDeleted")
        // Only the stored per-widget settings are removed here.
        for (appWidgetId in appWidgetIds) {
            LabelWidgetConfigure.deleteWidgetPref(context, appWidgetId)
        }
    }
}
