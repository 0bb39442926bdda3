/*
 * Lets the user pick an item for a newly placed home-screen widget and saves that choice in shared
 * preferences, keyed by widget id. onCreate starts out cancelled, reads the widget id from the
 * launching intent, hides the activity and shows the item chooser dialog. onItemSelected then
 * writes the packed item value and the show-text flag, draws the widget through
 * ItemWidgetProvider, returns RESULT_OK and finishes. The companion functions read, list and
 * remove those same entries, so their key prefixes must match what onItemSelected writes.
 */
package com.talbeTro.lite.appwidget.item

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit

import com.talbeTro.lite.ItemType
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.shortcut.ChooseAbcShortcutDialogCreator
import com.talbeTro.lite.shortcut.ItemSelectedListener
import com.talbeTro.lite.sort.SortState

import org.koin.android.ext.android.inject

class ItemWidgetConfigure : AppCompatActivity(), UpdatableContext,
    ItemSelectedListener {
    private val prefs: SharedPreferences by inject()


    private var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // The result is set to cancelled first, so backing out or finishing early tells the host
        // not to add the widget.
        setResult(RESULT_CANCELED)

        intent.extras?.apply {
            mAppWidgetId = getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Without a valid widget id there is no key to store under, so the activity ends with the
        // cancelled result still set.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        setVisible(false)

        ChooseAbcShortcutDialogCreator.create(true)
            .show(supportFragmentManager, "ChooseAbcShortcutDialogCreator")
    }

    override fun onResume() {
        super.onResume()
        requeryCursor(true, true, null, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (AbcContextMenuManager.onActivityResult(this, requestCode, resultCode, data))
            requeryCursor(true, true, null, false)
    }

    override fun requeryCursor(
        requeryOriginal: Boolean,
        onlyDataChanged: Boolean,
        sortState: SortState?,
        closeDetail: Boolean
    ) {
        // Nothing to reload in the widget configuration.
    }

    override fun onItemSelected(item: BaseItem, itemType: ItemType, showText: Boolean) {
        // Store the selected item (id * 100 + type) for this widget
        val dbId = item.id
        prefs.edit {
            putLong(
                PREF_PREFIX_KEY + mAppWidgetId,
                100 * dbId + itemType.ordinal.toShort()
            )
            putBoolean(PREF_SHOW_TEXT_KEY + mAppWidgetId, showText)
        }

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(this@ItemWidgetConfigure)
        ItemWidgetProvider.updateAppWidget(
            this@ItemWidgetConfigure,
            appWidgetManager,
            mAppWidgetId,
            item,
            itemType,
            showText
        )

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            putExtra("ITEM_ID", dbId)
        }
        // Returning RESULT_OK with the same widget id tells the host to keep the widget.
        setResult(Activity.RESULT_OK, resultValue)


        finish()
    }

    companion object {
        private const val PREF_PREFIX_KEY = "item_id_"
        private const val PREF_SHOW_TEXT_KEY = "item_id_show_text_"

        @JvmStatic
        fun loadItemTypeAndId(appWidgetId: Int, prefs: SharedPreferences): Long? {
            // -155 is used as the "no entry" default and is turned into null.
            return prefs.getLong(PREF_PREFIX_KEY + appWidgetId, -155L)
                .let { if (it == -155L) null else it }
        }

        @JvmStatic
        fun loadShowText(appWidgetId: Int, prefs: SharedPreferences): Boolean {
            // When no flag was stored for this widget, the text is shown.
            return prefs.getBoolean(PREF_SHOW_TEXT_KEY + appWidgetId, true)
        }

        @JvmStatic
        fun getAllWidgets(prefs: SharedPreferences): Map<Int, Long> {
            val allwidgets: Map<String, *> = prefs.all
            val result = HashMap<Int, Long>()
            for ((key, value) in allwidgets) {
                // Both prefixes begin with "item_id_", so show-text keys also pass the first check
                // and must be excluded to keep only the packed values.
                if (key.startsWith(PREF_PREFIX_KEY) && !key.startsWith(PREF_SHOW_TEXT_KEY)) { // startsWith to remove _show_text items
                    // The rest of the key after the prefix is the widget id, so "item_id_12" maps
                    // to 12. The value is cast to Long because these entries are written with
                    // putLong.
                    result[key.substring(PREF_PREFIX_KEY.length).toInt()] = value as Long
                }
            }

            return result
        }

        @JvmStatic
        fun getWidgets(id: Long?, type: Short, prefs: SharedPreferences): ArrayList<Int> {
            val allwidgets = prefs.all
            val result = ArrayList<Int>()
            // The packed value is rebuilt the same way onItemSelected builds it, so id 7 with type
            // 2 gives 702. The id must not be null here.
            val storedValue = 100 * id!! + type
            for ((key, value) in allwidgets) {
                // Show-text keys also match this prefix, but they hold Booleans, which never equal
                // the Long, so they drop out without a second prefix check.
                if (key.startsWith(PREF_PREFIX_KEY) && value == storedValue) {
                    result.add(key.substring(PREF_PREFIX_KEY.length).toInt())
                }
            }

            return result
        }


        @JvmStatic
        fun deleteWidgetPref(appWidgetId: Int, prefs: SharedPreferences) {
            prefs.edit {
                // Both entries for the widget id are removed in one edit.
                remove(PREF_PREFIX_KEY + appWidgetId)
                remove(PREF_SHOW_TEXT_KEY + appWidgetId)
            }
        }
    }
}
