/*
 * Wires a tablet widget's grid to TabletWidgetViewsFactory. updateBody packs the layout, styling,
 * label and option settings into an intent for TabletWidgetService and binds that intent as the
 * grid's remote adapter. It also sets a single pending-intent template for LaunchIntentActivity,
 * which each cell's fill-in intent completes on click.
 */
package com.talbeTro.lite.appwidget.tablet

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetDrawer
import com.talbeTro.lite.appwidget.WidgetLayout
import com.talbeTro.lite.appwidget.WidgetOptions
import com.talbeTro.lite.appwidget.skin.WidgetConfig
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.shortcut.LaunchIntentActivity

class WidgetDrawerHoneyComb(context: Context, widgetOptions: WidgetOptions) : WidgetDrawer(context, widgetOptions) {
	override fun initWidgetOptions(widgetOptions: WidgetOptions) {
	}

	/**
	 * Null or any unlisted layout falls back to the normal cell.
	 */
	private fun getCellLayout(): Int {
		val layout = widgetOptions.layout
		if (layout != null) {
			when (layout) {
				WidgetLayout.BIG_ICON -> return R.layout.widget_list_element_big
				WidgetLayout.TINY_ICON -> return R.layout.widget_list_element_tiny
				WidgetLayout.SMALL_ICON -> return R.layout.widget_list_element_small
				WidgetLayout.TEXT_BIG_ICON -> return R.layout.widget_list_element_big_text
				WidgetLayout.TEXT_TINY_ICON -> return R.layout.widget_list_element_tiny_text
				WidgetLayout.TEXT_NORMAL_ICON -> return R.layout.widget_list_element_normal_text
				WidgetLayout.TEXT_SMALL_ICON -> return R.layout.widget_list_element_small_text
				else -> {}
			}
		}
		return R.layout.widget_list_element_normal
	}

	override suspend fun updateBody(
		views: RemoteViews,
		appWidgetId: Int,
		labelId: Long?,
		widgetType: WidgetType?,
		config: WidgetConfig
	) {
		val intent = Intent(context, TabletWidgetService::class.java)
		val cellLayout = getCellLayout()
		val widgetSelector = config.selector
		val widgetTextBackground = config.backgroundTextColor
		// The selector and text background come in as drawable names and are turned into ids here.
		// An unknown name resolves to 0.
		intent.putExtra(
			"selector",
			context.resources.getIdentifier(widgetSelector, "drawable", context.packageName)
		)
		intent.putExtra(
			"text",
			context.resources.getIdentifier(widgetTextBackground, "drawable", context.packageName)
		)
		intent.putExtra("curTime", System.currentTimeMillis())
		intent.putExtra("labelId", labelId)
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
		intent.putExtra("widgetType", widgetType?.name)
		intent.putExtra("showText", widgetOptions.isShowTextOption)
		// Only GRID puts the options button inside the grid.
		val showOptionsInGrid = widgetOptions.optionsButton == WidgetOptions.GRID
		intent.putExtra("showOptionsInGrid", showOptionsInGrid)
		// Intent equality ignores extras, so these settings are folded into the data URI. This way
		// intents for different widgets or settings do not compare equal and do not share a
		// factory. The extras added above go in through toUri.
		intent.data = Uri.parse(
			(intent.toUri(Intent.URI_INTENT_SCHEME) + "layout" + cellLayout
					+ "showText" + widgetOptions.isShowTextOption + widgetSelector + widgetTextBackground
					+ "showOptionsInGrid" + showOptionsInGrid)
		)
		// This extra is added after the URI is built, so the cell layout enters the URI only
		// through the explicit layout suffix.
		intent.putExtra("cellLayout", cellLayout)

		// A single template serves the whole grid. Request code 0 with FLAG_UPDATE_CURRENT gives
		// every call the same PendingIntent, and each cell adds its own intentToLaunch.
		val pendingIntent = PendingIntent.getActivity(context, 0,
			Intent(context, LaunchIntentActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
		views.setPendingIntentTemplate(R.id.widget_grid, pendingIntent)
		// The factory receives this intent, so appWidgetId and all display settings reach it
		// through the extras above.
		views.setRemoteAdapter(appWidgetId, R.id.widget_grid, intent)
	}
}
