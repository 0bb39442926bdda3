package com.talbeTro.lite.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.talbeTro.lite.appwidget.skin.WidgetType

object WidgetUtils {
    suspend fun updateAllAppWidget(context: Context) {
        // load all widgets with their label
        val allWidgetIds = WidgetOptions.getAllWidgets(context)

        // Update only if they are some widget
        if (allWidgetIds.isEmpty()) {
            return
        }
        // Update widgets
        val widgetManager = AppWidgetManager.getInstance(context)
        for ((appWidgetId, labelId) in allWidgetIds) {
            // The stored type, SMALL when absent, is also passed to load as its fallback.
            val widgetType = WidgetOptions.getWidgetType(context, appWidgetId)
            updateAppWidget(
                context,
                widgetManager,
                appWidgetId,
                labelId,
                widgetType,
                false
            )
        }
    }

    /**
     * Refreshes every widget whose saved label equals labelId; does nothing when none does.
     */
    suspend fun updateAppWidget(context: Context, labelId: Long) {
        // update widgets for the new label
        val widgetIds = WidgetOptions.getWidgets(context, labelId)

        // Update only if they are some widget
        if (widgetIds.isEmpty()) {
            return
        }
        // Update widgets
        val widgetManager = AppWidgetManager.getInstance(context)
        for (appWidgetId in widgetIds) {
            val widgetType = WidgetOptions.getWidgetType(context, appWidgetId)
            updateAppWidget(context, widgetManager, appWidgetId, labelId, widgetType, false)
        }
    }

    /**
     * Update the given widgetId.
     */
    suspend fun updateAppWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        widgetId: Int, labelId: Long?, widgetType: WidgetType?,
        newWidget: Boolean
    ) {
        // Options are read fresh from preferences on every update, so the drawer reflects the last
        // save.
        val options = WidgetOptions.load(context, widgetId, widgetType)
        val widgetDrawer = WidgetDrawer.create(context, options)
        widgetDrawer.updateAppWidget(appWidgetManager, widgetId, labelId, widgetType!!, newWidget)
    }

    /**
     * Save new options for the widget and reload the view.
     */
    suspend fun updateOptions(
        context: Context,
        widgetId: Int,
        widgetType: WidgetType?,
        options: WidgetOptions
    ) {
        // Must run before reloadWidget, which reads the options back from preferences; apply()
        // updates the in-memory values at once, so the reload sees them.
        options.save(context, widgetId)
        reloadWidget(context, widgetId, widgetType)
    }

    /**
     * Update the view
     */
    suspend fun reloadWidget(context: Context, widgetId: Int, widgetType: WidgetType?) {
        // redraw the widget with its saved label
        val widgetManager = AppWidgetManager.getInstance(context)
        // Null when no label has been saved for this widget.
        val labelId = WidgetOptions.loadLabelId(context, widgetId)
        updateAppWidget(
            context,
            widgetManager, widgetId, labelId, widgetType, false
        )
    }
}
