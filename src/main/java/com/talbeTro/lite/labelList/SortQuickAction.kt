/*
 * Shows the current sort order as a list that can be reordered by dragging, and re-sorts the
 * hosting activity's data after every move. `create` puts the order into the fragment arguments,
 * and `onCreateDialog` reads it back into a mutable list. Each drag step changes that list, moves
 * the matching adapter row, and passes the new order to `UpdatableContext.requeryCursor`.
 */
package com.talbeTro.lite.labelList

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.sort.SortState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.TouchCallback

class SortQuickAction : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was not built through `create`, because the arguments bundle or
        // the array would be missing.
        val sortState = arguments!!.getIntArray(SORT_STATE)!!

        val activity = requireActivity()
        val layoutInflater = activity.layoutInflater
        @SuppressLint("InflateParams")
        val popupView = layoutInflater.inflate(R.layout.popup_list, null, false)

        // Working copy that `onMove` changes in place. Its indices match the adapter rows because
        // both start in the same order and every move updates both.
        val sortList = sortState.toMutableList()

        val arrayAdapter = GroupAdapter<GroupieViewHolder>()

        val mItemTouchHelper = ItemTouchHelper(object : TouchCallback() {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                // Remove-then-insert moves one element. Example: [3,1,2] moved from 0 to 2 becomes
                // [1,2] after the remove and [1,2,3] after the insert.
                val moveThis = sortList.removeAt(fromPosition)
                sortList.add(toPosition, moveThis)
                // The host activity must implement `UpdatableContext`, or the cast throws. The
                // requery runs on each step of a drag, not only when the item is dropped.
                arrayAdapter.notifyItemMoved(fromPosition, toPosition)
                (requireActivity() as UpdatableContext).requeryCursor(
                    requeryOriginal = true,
                    onlyDataChanged = false,
                    sortState = SortState(sortList.toIntArray()),
                    closeDetail = false
                )
                // Returning true tells `ItemTouchHelper` that the move was accepted.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // not used
            }
        })

        mItemTouchHelper.attachToRecyclerView((popupView.findViewById(com.talbeTro.R.id.scroller)))
        // Each sort value becomes one row, and each row is given the touch helper.
        arrayAdapter.addAll(sortList.map { SortItemItem(it, mItemTouchHelper) })

        val recyclerView: RecyclerView = popupView.findViewById(com.talbeTro.R.id.scroller)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = arrayAdapter

        val dialog: AlertDialog =
            AlertDialog.Builder(requireActivity())
                .setView(popupView)
                .create()

        return dialog
    }

    companion object {
        private const val SORT_STATE = "sortState"

        /**
         * Arguments are kept in a Bundle, so the order is still available when the fragment is
         * recreated.
         */
        fun create(sortState: IntArray): SortQuickAction {
            return SortQuickAction().apply {
                arguments = bundleOf(SORT_STATE to sortState)
            }
        }
    }
}
