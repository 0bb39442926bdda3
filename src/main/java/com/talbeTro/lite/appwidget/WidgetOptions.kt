/*
 * Stores per-widget settings in the private "widgetsConfig" SharedPreferences file, each under a
 * key prefix followed by the app widget id. An instance carries the skin, options button, widget
 * type and layout: load builds one from preferences, save writes them back, and load assigns the
 * layout through setLayout. The companion functions also map widget ids to label ids, which
 * getWidgets and getAllWidgets scan for. Every key, including the settings keys, begins with
 * "label_id_", so scans over that prefix must filter out the settings entries.
 */
package com.talbeTro.lite.appwidget

import android.content.Context
import android.content.SharedPreferences
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.appwidget.skin.WidgetType

class WidgetOptions {
    var skinName: String? = null
    var optionsButton = 0

    var widgetType: WidgetType? = null
        private set

    var layout: WidgetLayout? = null
        private set

    /**
     * Reads through layout!!, so it throws until setLayout or load has assigned a layout.
     */
    val isShowTextOption: Boolean
        get() = layout!!.isShowText

    fun save(context: Context, widgetId: Int) {
        val prefs = context.getSharedPreferences(
            WIDGETS_CONFIG,
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putString(PREF_PREFIX_KEY_SKIN + widgetId, skinName)
        editor.putInt(PREF_PREFIX_KEY_OPTIONS_BUTTON + widgetId, optionsButton)
        // widgetType and layout are dereferenced with !!, so both must be set, as load does,
        // before saving; apply commits asynchronously.
        editor.putString(
            PREF_PREFIX_WIDGET_TYPE + widgetId,
            widgetType!!.name
        )
        editor.putString(PREF_PREFIX_LAYOUT + widgetId, layout!!.name)
        editor.apply()
    }

    fun setLayout(context: Context, layout: WidgetLayout) {
        // Only members of WidgetLayout.layouts are kept; for example, a TEXT_4_COLUMNS argument
        // falls through the loop and becomes TEXT_NORMAL_ICON, or TEXT_SMALL_ICON on a Honeycomb
        // tablet.
        for (widgetLayout in WidgetLayout.layouts) {
            if (layout == widgetLayout) {
                this.layout = layout
                return
            }
        }
        this.layout = if (FolderOrganizerApplication.isHoneycombTablet(context)) WidgetLayout.TEXT_SMALL_ICON else WidgetLayout.TEXT_NORMAL_ICON
    }

    companion object {
        private const val WIDGETS_CONFIG = "widgetsConfig"

        const val TITLE_BAR = 0
        const val GRID = 1
        const val HIDE = 2

        const val DEFAULT_SKIN = "IceCream"

        private const val PREF_PREFIX_KEY = "label_id_"
        private const val PREF_PREFIX_KEY_SKIN = "label_id_skin_"

        private const val PREF_PREFIX_KEY_OPTIONS_BUTTON = "label_id_options_button_"

        // Old and new preferences
        private const val PREF_PREFIX_KEY_SHOW_TEXT = "label_id_show_text_"
        private const val PREF_PREFIX_COLUMNS = "label_id_columns_"
        private const val PREF_PREFIX_LAYOUT = "label_id_layout_"

        // Define a preference key for the widget type
        private const val PREF_PREFIX_WIDGET_TYPE = "label_id_widgetType"

        fun saveLabelIdInPref(context: Context, appWidgetId: Int, labelId: Long) {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putLong(PREF_PREFIX_KEY + appWidgetId, labelId)
            editor.apply()
        }

        fun loadLabelId(context: Context, appWidgetId: Int): Long? {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            // -155 marks a missing entry, so a label id actually stored as -155 also reads back as
            // null.
            val labelId = prefs.getLong(PREF_PREFIX_KEY + appWidgetId, -155)
            return if (labelId == -155L) null else labelId
        }

        fun deleteWidgetPref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            // Only the label entry is removed, which is enough to drop the widget from getWidgets
            // and getAllWidgets.
            editor.remove(PREF_PREFIX_KEY + appWidgetId)
            editor.apply()
        }

        fun getWidgets(context: Context, id: Long?): ArrayList<Int> {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            val preferences = prefs.all
            val list = ArrayList<Int>()

            for ((key, value) in preferences) {
                // Settings keys share the prefix but hold String, Int or Boolean values, which
                // never equal a Long id, so only label entries reach toInt; a null id matches
                // nothing and yields an empty list.
                if (key.startsWith(PREF_PREFIX_KEY) && value != null && value == id) {
                    val wid = key.substring(PREF_PREFIX_KEY.length)
                    list.add(wid.toInt())
                }
            }

            return list
        }

        fun getAllWidgets(context: Context): HashMap<Int, Long> {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            val preferences = prefs.all

            val map = HashMap<Int, Long>()

            for ((key, value) in preferences) {
                if (!key.startsWith(PREF_PREFIX_KEY)) {
                    continue
                }

                // Settings keys such as "label_id_skin_7" leave a non-numeric suffix, so toInt
                // throws and the entry is skipped; only "label_id_" followed by digits reaches the
                // Long cast.
                try {
                    val wid = key.substring(PREF_PREFIX_KEY.length)
                    val wid_int = wid.toInt()
                    val labelId = value as Long
                    map[wid_int] = labelId
                } catch (e: NumberFormatException) {
                    // Not a label id key
                }
            }
            return map
        }

        fun load(context: Context, widgetId: Int, widgetType: WidgetType?): WidgetOptions {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            val options = WidgetOptions()

            // Set the default widget type in case the preference does not exist
            options.widgetType = widgetType

            // Load the skin and options button settings
            options.skinName = prefs.getString(PREF_PREFIX_KEY_SKIN + widgetId, null)
            // Defaults to GRID.
            options.optionsButton = prefs.getInt(PREF_PREFIX_KEY_OPTIONS_BUTTON + widgetId, GRID)

            // Load the widget type preference and use the default value if the preference is not found
            val widgetTypeName = prefs.getString(
                PREF_PREFIX_WIDGET_TYPE + widgetId,
                widgetType?.name
            )
            // Throws if no type is stored and widgetType is null, or if the stored name is not a
            // WidgetType constant; a stored type overrides the argument.
            options.widgetType = WidgetType.valueOf(widgetTypeName!!)

            // The legacy show-text and column keys matter only when no layout name is stored; with
            // neither key present, the defaults true and 4 give TEXT_4_COLUMNS, which setLayout
            // then turns into a text-with-icons layout.
            val showTextOption = prefs.getBoolean(PREF_PREFIX_KEY_SHOW_TEXT + widgetId, true)
            val numberOfColumns = prefs.getInt(PREF_PREFIX_COLUMNS + widgetId, 4)

            options.setLayout(context, loadLayout(context, widgetId, prefs, showTextOption, numberOfColumns))

            return options
        }

        protected fun loadLayout(context: Context, widgetId: Int, prefs: SharedPreferences, showTextOption: Boolean, numberOfColumns: Int): WidgetLayout {
            val layoutString = prefs.getString(PREF_PREFIX_LAYOUT + widgetId, null)
            if (layoutString != null) {
                var layout = WidgetLayout.valueOf(layoutString)
                // TEXT_AUTO_FIT is mapped to the same tablet-dependent default that setLayout
                // uses.
                if (layout == WidgetLayout.TEXT_AUTO_FIT) {
                    layout =
                        if (FolderOrganizerApplication.isHoneycombTablet(context)) WidgetLayout.TEXT_SMALL_ICON else WidgetLayout.TEXT_NORMAL_ICON
                }
                return layout
            } else {
                if (showTextOption) {
                    // Any column count other than 5, such as 3 or 6, selects the 4-column layout.
                    return if (numberOfColumns == 5) {
                        WidgetLayout.TEXT_5_COLUMNS
                    } else {
                        WidgetLayout.TEXT_4_COLUMNS
                    }
                } else {
                    return if (numberOfColumns == 5) {
                        WidgetLayout.ICON_5_COLUMNS
                    } else {
                        WidgetLayout.ICON_4_COLUMNS
                    }
                }
            }
        }

        // Helper function to get the widget type from preferences
        fun getWidgetType(context: Context, widgetId: Int): WidgetType {
            val prefs = context.getSharedPreferences(
                WIDGETS_CONFIG,
                Context.MODE_PRIVATE
            )
            // Falls back to SMALL when no type is stored for this widget.
            val widgetTypeName =
                prefs.getString(PREF_PREFIX_WIDGET_TYPE + widgetId, WidgetType.SMALL.name)
            return WidgetType.valueOf(widgetTypeName!!)
        }
    }
}
