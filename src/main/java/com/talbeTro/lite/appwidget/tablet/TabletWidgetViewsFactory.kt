/*
 * Supplies the cells of a tablet widget's grid. It reads its display settings from the service
 * intent once, loads the label's items from the database in onDataSetChanged, and builds one
 * RemoteViews per position in getViewAt. When showOptionsInGrid is set, position 0 is an extra
 * options cell and every item position shifts by one, and getCount, getItemId and getItem all
 * apply that offset. Each cell's click carries its target intent as a fill-in extra.
 */
package com.talbeTro.lite.appwidget.tablet

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetOptionsActivity
import com.talbeTro.lite.db.BaseItem

import kotlinx.coroutines.runBlocking

class TabletWidgetViewsFactory(private val ctxt: Context, intent: Intent) :
	RemoteViewsService.RemoteViewsFactory {
	private val labelId: Long
	private val cellLayout: Int
	private val showText: Boolean
	private val selector: Int
	private val textBackground: Int
	private val appWidgetId: Int
	private val widgetType: WidgetType?
	private val showOptionsInGrid: Boolean
	/**
	 * Both are replaced together in onDataSetChanged, and count includes the options cell when
	 * there is one.
	 */
	private var items = emptyList<BaseItem>()
	private var count = 0

	/**
	 * These keys must match the extras written by WidgetDrawerHoneyComb.updateBody. Missing extras
	 * give label -1, resource ids 0, and the options cell shown by default.
	 */
	init {
		labelId = intent.getLongExtra("labelId", -1L)
		cellLayout = intent.getIntExtra("cellLayout", 0)
		showText = intent.getBooleanExtra("showText", false)
		selector = intent.getIntExtra("selector", 0)
		textBackground = intent.getIntExtra("text", 0)
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
		var typeString = intent.getStringExtra("widgetType")
		// valueOf throws if the string names no WidgetType, and a missing extra leaves widgetType
		// null.
		widgetType = if (typeString != null) WidgetType.valueOf(typeString) else null
		showOptionsInGrid = intent.getBooleanExtra("showOptionsInGrid", true)
	}

	override fun onCreate() {
	}

	override fun onDestroy() {
	}

	override fun getCount(): Int {
		return count
	}

	override fun getViewAt(position: Int): RemoteViews? {
		val views = RemoteViews(ctxt.packageName, cellLayout)
		val intent : Intent?
		if (showOptionsInGrid && position == 0) {
			views.setImageViewResource(R.id.appwidget_image_1, R.drawable.zzz_advancedsettings)
			intent = AppWidgetOptionsActivity.creaWidgetOptionsIntent(ctxt, appWidgetId, widgetType)
			if (showText) {
				views.setTextViewText(R.id.appwidget_text_1, ctxt.getString(R.string.options))
			}
		} else {
			// A position with no loaded item gets no view.
			val item: BaseItem = getItem(position) ?: return null
			if (showText) {
				views.setTextViewText(R.id.appwidget_text_1, item.label)
			}
			val drawable = ItemTypeDrawable.getDrawableResource(ctxt, item)
			// A resource id of 0 means there is no bundled drawable, so the image is loaded by URI
			// instead.
			if (drawable != 0) {
				views.setImageViewResource(R.id.appwidget_image_1, drawable)
			} else {
				views.setImageViewUri(R.id.appwidget_image_1, ItemTypeDrawable.getDrawableUri(item))
			}
			intent = ItemType.getType(item).createIntent(ctxt, item, "tabletWidget")
		}
		if (showText) {
			views.setInt(R.id.appwidget_text_1, "setBackgroundResource", textBackground)
		}
		views.setInt(R.id.appwidget_image_1, "setBackgroundResource", selector)

		// The real target is wrapped as the intentToLaunch extra. The grid's pending intent
		// template merges this fill-in, and both the cell root and the image respond to clicks.
		val i = Intent()
		i.putExtra("intentToLaunch", intent)
		views.setOnClickFillInIntent(R.id.widget_1, i)
		views.setOnClickFillInIntent(R.id.appwidget_image_1, i)
		return views
	}

	override fun getLoadingView(): RemoteViews {
		return RemoteViews(ctxt.packageName, R.layout.widget_list_loading)
	}

	override fun getViewTypeCount(): Int {
		return 1
	}

	override fun getItemId(position: Int): Long {
		if (showOptionsInGrid && position == 0) {
			// These are fixed ids for the options cell and for a position with no loaded item.
			return -567L
		}
		val item = getItem(position)
		return if (item == null) -577L else item.id
	}

	override fun hasStableIds(): Boolean {
		return true
	}

	override fun onDataSetChanged() {
		// runBlocking holds this call until getItems returns, so items and count are ready before
		// the host asks for views.
		runBlocking {
			items = FolderOrganizerApplication.getDbHelper().getItems(labelId)
			count = items.size + if (showOptionsInGrid) 1 else 0
		}
	}

	private fun getItem(position: Int): BaseItem? {
		// Removes the options-cell offset. getOrNull returns null for a negative or out-of-range
		// index instead of throwing.
		return items.getOrNull(position - if (showOptionsInGrid) 1 else 0)
	}
}
