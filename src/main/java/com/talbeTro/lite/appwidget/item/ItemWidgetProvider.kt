/*
 * Draws home-screen widgets that each show one stored item: a skin layout with the item's icon, an
 * optional coloured label, and a tap that opens the item. onUpdate hands the widget ids to
 * ItemWidgetService instead of drawing them itself. The suspend helpers find the widget ids for
 * one item, or all configured widgets, in the shared preferences. They load each item from the
 * database and pass it to the per-widget updateAppWidget, which builds the RemoteViews and pushes
 * them. onDeleted clears each removed widget's stored settings.
 */
package com.talbeTro.lite.appwidget.item

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetItemDrawer
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.runBlocking

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class ItemWidgetProvider : AppWidgetProvider(), KoinComponent {

    companion object {
        private const val TAG = "FO.AppWidgetProvider"

        /**
         * A null item or type shows the deleted-item text and default icon, and sets no click
         * handler. Otherwise the label's visibility follows showText, and the skin's body text
         * colour is applied to it.
         */
        fun updateAppWidget(
                context: Context, appWidgetManager: AppWidgetManager,
                appWidgetId: Int, item: BaseItem?, type: ItemType?, showText: Boolean
        ) {
            val views = RemoteViews(context.packageName, SkinLoader.getWidgetLayout())
            if (item != null && type != null) {
                Log.d(WidgetUpdater.TAG, "-- aggiorno single cell item " + item.label)
                val config = SkinLoader.loadDefaultConfig(context)
                if (showText) {
                    views.setViewVisibility(R.id.appwidget_text, View.VISIBLE)
                    views.setTextViewText(R.id.appwidget_text, WidgetItemDrawer.getColoredText(config?.bodyTextColor, item.label, true))
                } else {
                    views.setViewVisibility(R.id.appwidget_text, View.INVISIBLE)
                }
                var resourceId: Int = 0
                // runBlocking holds the calling thread until the drawable lookup finishes. A
                // positive resource id is used directly; otherwise the icon falls back to a
                // bitmap.
                runBlocking {
                    resourceId = ItemTypeDrawable.getDrawableResource(context, item)
                }

                if (resourceId > 0) {
                    views.setImageViewResource(R.id.appwidget_image, resourceId)
                }
                else {
                    val bitmap: Bitmap? = runBlocking {
                        ItemTypeDrawable.getBitmap(context, item)
                    }
                    views.setImageViewBitmap(R.id.appwidget_image, bitmap)
                }

                val intent = type.createIntent(context, item, "itemWidget")
                // The request code comes from getUnicId, so the same item and type always give the
                // same code. The image and the widget root share one intent.
                val pendingIntent = PendingIntent.getActivity(context, getUnicId(item, type.ordinal.toShort()), intent,  0)
                views.setOnClickPendingIntent(R.id.widget, pendingIntent)
                views.setOnClickPendingIntent(R.id.appwidget_image, pendingIntent)
                WidgetItemDrawer.setHomeThemeInWidget(context, views, config)
            } else {
                views.setTextViewText(R.id.appwidget_text, context.getText(R.string.deleted_item))
                views.setImageViewResource(R.id.appwidget_image, R.drawable.icon_default)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Packs the item id and type into one number, id × 100 + type; for example, id 42 with
         * type 3 gives 4203. The Long result is converted with toInt.
         */
        private fun getUnicId(item: BaseItem, type: Short): Int {
            val id = item.id
            return ((id * 100) + type).toInt()
        }

        /**
         * Redraws every widget bound to this type and id. If the database returns no item, each of
         * those widgets shows the deleted state.
         */
        suspend fun updateAppWidget(context: Context, dbHelper: DatabaseHelperBasic, type: Short, id: Long, prefs: SharedPreferences) {
            val ids = ItemWidgetConfigure.getWidgets(id, type, prefs)
            if (ids.isEmpty())
                return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val item = dbHelper.getItemCursor(type, id)
            ids.forEach { appWidgetId ->
                val showText = ItemWidgetConfigure.loadShowText(appWidgetId, prefs)
                updateAppWidget(context, appWidgetManager, appWidgetId, item, ItemType.getType(type), showText)
            }
        }

        suspend fun updateAllAppWidget(context: Context, prefs: SharedPreferences) {
            val map = ItemWidgetConfigure.getAllWidgets(prefs)
            if (map.isEmpty())
                return
            val dbHelper = FolderOrganizerApplication.getDbHelper()
            val appWidgetManager = AppWidgetManager.getInstance(context)
            map.forEach { (widId, itemTypeAndId) ->
                val type = (itemTypeAndId % 100).toShort()
                val id = itemTypeAndId / 100
                val item = dbHelper.getItemCursor(type, id)
                // Widgets whose item is missing are skipped, so they keep the view they last
                // showed.
                if (item != null) {
                    val showText = ItemWidgetConfigure.loadShowText(widId, prefs)
                    updateAppWidget(context, appWidgetManager, widId, item, ItemType.getType(type), showText)
                }
            }
        }
    }

    /**
     * Lazily injected through Koin. Here only onDeleted reads it; the companion helpers receive it
     * as an argument.
     */
    private val prefs: SharedPreferences by inject()

    /**
     * The ids are forwarded to ItemWidgetService's queued work rather than drawn during this
     * broadcast.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d(TAG, "onUpdate")
        val serviceIntent = Intent(context, ItemWidgetService::class.java)
        // Putting the widget id array into the intent
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Enqueue the work on the ItemWidgetService
        ItemWidgetService.enqueueWork(context, serviceIntent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Log.d(TAG, "onDeleted")
        appWidgetIds.forEach{ appWidgetId ->
            ItemWidgetConfigure.deleteWidgetPref(appWidgetId, prefs)
        }
    }
}
