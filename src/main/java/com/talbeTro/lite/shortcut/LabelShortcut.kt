/*
 * Shows one label's items in a RecyclerView popup and lets the user step into sub-labels. onCreate
 * resolves the label id from the intent extra or saved state, and showLabel loads it, configures
 * LabelLayoutManager and calls requeryCursor to fill the Groupie adapter. Entering a sub-label
 * pushes the current label onto historyStack and Back pops it; the stack and the current id are
 * saved so a recreated popup resumes at the same depth. A launch is counted in the background each
 * time a label is opened fresh.
 */
package com.talbeTro.lite.shortcut

import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import com.talbeTro.lite.model.MinimalLabel
import com.talbeTro.lite.shortcut.layoutManager.HasBaseItem
import com.talbeTro.lite.shortcut.layoutManager.LabelLayoutManager
import com.talbeTro.lite.sort.SortState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Popup of a label's items, opened by a label shortcut, a label item, the label widget and the
 * Tasker receiver (extra EXTRA_LABEL_ID). Items show in the label's grid or list layout; a tap
 * opens the item, a sub-label opens in place and Back returns to the label it was opened from.
 */
class LabelShortcut : AppCompatActivity(), UpdatableContext {

    private val dbHelper: DatabaseHelperBasic by inject()
    private val abcQueryHelper: AbcQueryHelper by inject()
    private val labelConfigManager: LabelConfigManager by inject()
    private val prefs: SharedPreferences by inject()

    /**
     * The label shown now; null until the first label is loaded.
     */
    var label: MinimalLabel? = null
        private set

    private lateinit var layoutManager: LabelLayoutManager
    private val adapter = GroupAdapter<ViewHolder>()
    private val historyStack = LabelHistoryStack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before LabelLayoutManager looks up its views.
        setContentView(R.layout.shortcut_grid)
        layoutManager = LabelLayoutManager(this, prefs)
        findViewById<RecyclerView>(com.talbeTro.R.id.recycler).adapter = adapter
        adapter.setOnItemClickListener(OnItemClickListener { item, view -> onItemClick(item, view) })

        var labelId = intent.getLongExtra(EXTRA_LABEL_ID, -1L)
        // The saved id outranks the intent extra, so after recreation the sub-label shown last
        // comes back instead of the label the popup was launched with; with neither present the id
        // is -1.
        if (savedInstanceState != null) {
            historyStack.restoreInstanceState(savedInstanceState)
            labelId = savedInstanceState.getLong(EXTRA_LABEL_ID, labelId)
        }
        // An unknown or deleted label leaves nothing to show.
        if (!showLabel(labelId)) {
            finish()
        } else if (savedInstanceState == null) {
            // Only a fresh start counts a launch; a restored activity would otherwise count the
            // same opening twice.
            countLaunch(labelId)
        }
    }

    /**
     * Loads the label, applies its layout and title, then its items. False if it does not exist.
     */
    private fun showLabel(labelId: Long): Boolean {
        // runBlocking holds the calling thread until the label is read, so layout, title and items
        // are all set before the caller continues.
        val newLabel = runBlocking { dbHelper.loadMinimalLabel(labelId) } ?: return false
        label = newLabel
        // The layout is configured before requeryCursor so createItems builds rows for this
        // label's grid or list mode.
        layoutManager.initLayoutManager(labelConfigManager.getConfig(newLabel))
        layoutManager.updateTitleView(newLabel)
        requeryCursor(false)
        return true
    }

    /**
     * Reloads the items of the shown label, only the starred ones when the title's star is checked.
     * requeryOriginal also reloads the label itself (name, layout, starred state).
     */
    fun requeryCursor(requeryOriginal: Boolean) {
        // Before any label is loaded there is nothing to requery.
        val current = label ?: return
        // Reloading the label goes through showLabel, which calls back here with false to load the
        // items; a label deleted meanwhile closes the popup.
        if (requeryOriginal) {
            if (!showLabel(current.id)) finish()
            return
        }
        val items = runBlocking {
            // The starred filter is read per label, so each label keeps its own star setting.
            abcQueryHelper.getItemsCursor(current, isStarredSelected(prefs, current.id))
        }
        // update diffs the new rows against the current ones instead of rebuilding the whole list.
        adapter.update(layoutManager.createItems(items))
    }

    /**
     * Sort, detail and data-only flags from UpdatableContext callers are ignored here; only
     * requeryOriginal is passed on.
     */
    override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean) {
        requeryCursor(requeryOriginal)
    }

    private fun onItemClick(item: Item<*>, view: View) {
        // Only rows that carry a base item react to taps; other row types are ignored.
        val baseItem = (item as? HasBaseItem)?.item ?: return
        val itemType = ItemType.getType(baseItem)
        if (itemType == ItemType.Label) {
            // A sub-label replaces the content; the label left is remembered for Back.
            label?.let { historyStack.pushNewLabel(baseItem.id, it) }
            // The launch is counted only when the sub-label actually loads.
            if (showLabel(baseItem.id)) countLaunch(baseItem.id)
            return
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The tapped view's bounds on screen are passed to the open call; a view at (100, 300)
        // sized 80x80 gives Rect(100, 300, 180, 380).
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        // Callers may name themselves in EXTRA_SOURCE; without it the open is attributed to
        // labelShortcut.
        val source = intent.getStringExtra(EXTRA_SOURCE) ?: "labelShortcut"
        // The popup closes only when the item type reports that it opened something; on false it
        // stays up.
        if (itemType.open(this, baseItem, rect, source)) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back first unwinds the sub-label history; only at the label the popup started with does
        // the activity close normally.
        if (!historyStack.isEmpty()) {
            if (!showLabel(historyStack.removeLast().id)) finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        historyStack.saveInstanceState(outState)
        // Stored under the same key as the intent extra, which onCreate reads back in preference
        // to the extra.
        label?.let { outState.putLong(EXTRA_LABEL_ID, it.id) }
    }

    private fun countLaunch(labelId: Long) {
        // The write runs outside the activity's lifecycle, so it is not cancelled when the popup
        // finishes right after a tap.
        GlobalScope.launch { dbHelper.addLaunch(labelId) }
    }

    companion object {
        const val EXTRA_LABEL_ID = "com.talbeTro.shortcut.LabelShortcut"
        const val EXTRA_SOURCE = "com.talbeTro.shortcut.SOURCE"
        /**
         * Prefix of a per-label key: the star state of label 42 is stored under
         * LABEL_SHORTCUT_STARRED_42.
         */
        private const val STARRED_SELECTED = "LABEL_SHORTCUT_STARRED_"

        /**
         * Whether the title's star is checked for this label, so only starred items are shown.
         */
        fun isStarredSelected(prefs: SharedPreferences, labelId: Long): Boolean =
                prefs.getBoolean(STARRED_SELECTED + labelId, false)

        /**
         * apply() writes to disk asynchronously, but isStarredSelected sees the new value at once
         * from the in-memory preferences.
         */
        fun saveStarredSelected(prefs: SharedPreferences, labelId: Long, selected: Boolean) {
            prefs.edit().putBoolean(STARRED_SELECTED + labelId, selected).apply()
        }
    }
}
