/*
 * Base for main screens that list one kind of item: it holds the screen's sort order, queries the
 * items in that order and hands them to the subclass through updateData. The order is read lazily
 * from SortStateManager and merged with the sorts the screen supports. When a new order arrives it
 * is written into the same array in place, saved, and followed by a requery.
 */
package com.talbeTro.lite.labelList

import android.content.SharedPreferences
import android.os.Bundle

import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.labelList.main.MainGuiEnum
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.sort.SortStateManager
import com.talbeTro.lite.utils.BaseFragment

import kotlin.math.min

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

abstract class GenericMainFragment(private val gui: MainGuiEnum) : BaseFragment(), UpdatableContext {

    val dbHelper: DatabaseHelperBasic by inject()

    val prefs: SharedPreferences by inject()

    /** Contains all current active sort orders */
    val sortState: IntArray by lazy {
        loadSortState()
    }
    private val sortStateManager: SortStateManager by inject()

    /**
     * Each screen's enum ordinal is its storage key, so each screen keeps its own saved sort
     * order.
     */
    private fun getSortStatePreferenceId() = gui.ordinal.toShort()

    private fun loadSortState(): IntArray {
        val state = sortStateManager.currentState(getSortStatePreferenceId())
        val types = state.types
        val supportedSort = gui.supportedSort
        //Sort the order of sort types
        val effectiveSavedList = IntArray(supportedSort.size)
        var j = 0
        for (t in types) {
            for (s in supportedSort) {
                if (t == s) {
                    effectiveSavedList[j] = t
                    j++
                }
            }
        }
        //Add new sort types
        if (j < supportedSort.size) {
            // Saved types come first in their saved order, and any the screen no longer supports
            // are dropped. Supported types that are missing are then appended in supported order.
            // With supported [1,2,3] and saved [3,1,5], the first pass gives [3,1] with j=2, and
            // this pass appends 2, giving [3,1,2].
            var s = j
            for (t in supportedSort) {
                var containsType = false
                for (i in 0 until j) {
                    if (t == effectiveSavedList[i]) {
                        containsType = true
                    }
                }
                if (!containsType) {
                    effectiveSavedList[s] = t
                    s++
                }
            }
        }

        return effectiveSavedList
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requeryCursorMainActivity()
    }

    open fun requeryCursorMainActivity() {
        scope.launch {
            // The screen's gui must have an itemType or the !! throws. The query runs in a
            // coroutine from scope, using the sortState array as it stands at that moment.
            val items = dbHelper.getItemsCursorWithLabels(gui.itemType!!.ordinal.toShort(), SortState(sortState))

            updateData(items)
        }
    }

    override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean) {
        if (sortState != null) {
            val effectiveSavedList = this.sortState
            val state = sortState.types
            // The array is updated in place so the lazy sortState keeps the same reference. Only
            // the first min(size) entries are copied.
            for (i in 0 until min(effectiveSavedList.size, state.size)) {
                effectiveSavedList[i] = state[i]
            }
            sortStateManager.save(sortState.types, getSortStatePreferenceId())
        }
        requeryCursorMainActivity()
    }

    abstract fun updateData(items: List<ItemWithLabels>)

    abstract fun deselectItemInList()

    fun reloadLayout() {
        requeryCursor(requeryOriginal = true, onlyDataChanged = false, sortState = null, closeDetail = false)
    }
}
