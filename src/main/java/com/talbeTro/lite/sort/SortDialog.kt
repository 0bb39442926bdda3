/*
 * Lists the current sort types in a titled dialog and passes the list to SortStateManager when OK
 * is pressed; Cancel closes it without saving. Subclasses can override currentSort and save to
 * change the starting list and where it is stored.
 */
package com.talbeTro.lite.sort

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.R
import org.koin.android.ext.android.inject

open class SortDialog : DialogFragment() {
    private lateinit var arrayAdapter: SortableArrayAdapter<Int>
    protected val sortStateManager by inject<SortStateManager>()

    protected open fun currentSort(): IntArray = sortStateManager.currentSortTypesArray

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sortList = ArrayList<Int>()
        arrayAdapter = object : SortableArrayAdapter<Int>(requireContext(), sortList) {
            override fun populateView(position: Int, view: View) {
                // Each row view must carry its TextView as its tag, and getItem must not return
                // null, or the !! throws.
                val viewHolder = view.tag as TextView
                viewHolder.setText(SortStateConstants.getResourceId(getItem(position)!!))
            }
        }

        arrayAdapter.clear()
        // Fills the adapter with the starting sort types in their current order.
        currentSort().forEach { arrayAdapter.add(it) }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.sort_order)
            .setAdapter(arrayAdapter) { _, _ -> }
            .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                save(sortList)
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    protected open fun save(sortList: ArrayList<Int>) {
        sortStateManager.save(sortList)
    }
}
