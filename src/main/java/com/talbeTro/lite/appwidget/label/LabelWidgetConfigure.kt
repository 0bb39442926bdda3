/*
 * Sets up a home-screen label widget and keeps each widget's settings in the default shared
 * preferences. The activity reads the widget id from its launching intent and opens a
 * label-choosing dialog. When a label is picked, it stores the label id and show-text flag under
 * keys built from the widget id, draws the widget and returns RESULT_OK to the host. The companion
 * helpers read, delete and list those per-widget entries for use elsewhere in the package.
 */
package com.talbeTro.lite.appwidget.label

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.shortcut.ChooseAbcShortcutParentDialogCreator
import com.talbeTro.lite.shortcut.ItemSelectedListener
import com.talbeTro.lite.sort.SortState

import kotlinx.coroutines.runBlocking

class LabelWidgetConfigure : AppCompatActivity(), UpdatableContext, ItemSelectedListener {
    private var mAppWidgetId = 0

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // The result starts as cancelled, so leaving early or dismissing the dialog without a
        // choice tells the host that the widget was not configured.
        setResult(RESULT_CANCELED)
        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // Without extras the field keeps its initial 0, which equals INVALID_APPWIDGET_ID, so a
        // launch that carries no widget id also ends here.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        // The activity window is hidden, so only the label-choosing dialog is visible.
        setVisible(false)
        val dialog = ChooseAbcShortcutParentDialogCreator.create(ItemType.Label, true)
        dialog.show(supportFragmentManager, "ChooseAbcShortcutParentDialogCreator")
    }

    override fun onResume() {
        super.onResume()
        requeryCursor(true, true, null, false)
    }



    /**
     * The chosen item's id is used as the label id, and the widget is set up for the id read in
     * onCreate.
     */
    override fun onItemSelected(item: BaseItem, itemType: ItemType, showText: Boolean) {
        setupWidget(this, showText, mAppWidgetId, item.id)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(AbcContextMenuManager.onActivityResult(this, requestCode, resultCode, data)){
            requeryCursor(true, true, null, false)
        }
    }

    override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean) {
        // Nothing to requery in this activity
    }

    companion object {
        private const val PREF_PREFIX_KEY = "label_id_"
        private const val PREF_SHOW_TEXT_KEY = "show_text_widget_"

        private fun setupWidget(
            context: Activity,
            showText: Boolean,
            appWidgetId: Int,
            labelId: Long
        ) {
            // The label is loaded synchronously on the calling thread and cast to Label, so a
            // result of any other type throws ClassCastException before anything is saved.
            val label = runBlocking { FolderOrganizerApplication.dbHelper.loadDynamicLabel(labelId) as Label }
            saveLabelIdInPref(context, appWidgetId, labelId, showText)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            LabelWidgetProvider.updateAppWidget(
                context,
                appWidgetManager,
                appWidgetId,
                label,
                showText
            )

            // The host expects EXTRA_APPWIDGET_ID in the result, and LABEL_ID carries the chosen
            // label as well.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            resultValue.putExtra("LABEL_ID", labelId)
            context.setResult(RESULT_OK, resultValue)
            context.finish()
        }

        internal fun saveLabelIdInPref(
            context: Context,
            appWidgetId: Int,
            labelId: Long,
            showText: Boolean
        ) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            // Both keys end in the widget id: for widget 42 they are "label_id_42" and
            // "show_text_widget_42", which is how the other helpers find them again.
            editor.putLong(PREF_PREFIX_KEY + appWidgetId, labelId)
            editor.putBoolean(PREF_SHOW_TEXT_KEY + appWidgetId, showText)
            editor.apply()
        }

        internal fun loadLabelId(context: Context, appWidgetId: Int): Long {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // When no label was saved for this widget, -155 is returned.
            return prefs.getLong(PREF_PREFIX_KEY + appWidgetId, -155)
        }

        internal fun loadShowText(context: Context, appWidgetId: Int): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // A widget with no stored flag shows its text by default.
            return prefs.getBoolean(PREF_SHOW_TEXT_KEY + appWidgetId, true)
        }

        internal fun deleteWidgetPref(context: Context, appWidgetId: Int) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.remove(PREF_PREFIX_KEY + appWidgetId)
            editor.remove(PREF_SHOW_TEXT_KEY + appWidgetId)
            editor.apply()
        }

        /**
         * Returns the ids of all widgets whose stored label equals id, taken from the digits after
         * the prefix, so "label_id_7" holding that id yields 7. A null id matches no entry, and a
         * key suffix that is not an integer throws NumberFormatException.
         */
        fun getWidgets(context: Context, id: Long?): ArrayList<Int> {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val all = prefs.all
            val result = ArrayList<Int>()
            for ((key, value) in all) {
                if (key.startsWith(PREF_PREFIX_KEY) && value == id) {
                    val substring = key.substring(PREF_PREFIX_KEY.length)
                    result.add(substring.toInt())
                }
            }
            return result
        }

        fun getAllWidgets(context: Context): HashMap<Int, Long> {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val all = prefs.all
            val result = HashMap<Int, Long>()
            for ((key, value) in all) {
                // Each matching entry maps its widget id to the stored label id, and the value is
                // cast to Long, so an entry under this prefix that holds another type throws.
                if (key.startsWith(PREF_PREFIX_KEY) && !key.startsWith(PREF_SHOW_TEXT_KEY)) {
                    val substring = key.substring(PREF_PREFIX_KEY.length)
                    result[substring.toInt()] = value as Long
                }
            }
            return result
        }
    }
}
