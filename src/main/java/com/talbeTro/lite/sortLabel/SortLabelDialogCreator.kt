/*
 * Shows a dialog where the user drags a label's items into a new order, then saves that order,
 * resets it, or cancels. createAndShow stores the label id and name as fragment arguments,
 * onCreate reads them back, and onCreateDialog loads the items and builds a drag-enabled list.
 * During a drag, the loaded item list and the adapter's rows are moved in step, and maxModified
 * records how far down the changes reach. OK passes the new order to save and Reset calls reset.
 * Both then rebuild label notifications, update the label icon and ask the host activity to
 * requery.
 */
package com.talbeTro.lite.sortLabel

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao
import com.talbeTro.lite.notification.ToolbarNotificationManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.TouchCallback
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

class SortLabelDialogCreator : DialogFragment() {
    private val dbHelper: DatabaseHelperBasic by inject()
    private val appLabelRoomDao: AppLabelRoomDao by inject()

    private var currentLabelId: Long = 0
    private var labelName: String? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GroupAdapter<ViewHolder>

    // Highest position touched while dragging, so only the affected range is rewritten
    private var maxModified = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments must be present, as createAndShow sets them; a fragment created without them
        // throws here.
        arguments!!.run {
            currentLabelId = getLong(LABEL_ID)
            labelName = getString(LABEL_NAME)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.order_label, null)
        recyclerView = contentView.findViewById(com.talbeTro.R.id.order_label_list)

        // Loads the items synchronously because the dialog must be returned with its list already
        // filled.
        val list = runBlocking { dbHelper.getItems(currentLabelId).toMutableList() }

        // Cleared on each dialog build so that drags from an earlier build do not widen the saved
        // range.
        maxModified = 0
        // Declared before the callback so onMove can refer to it. It is only assigned after the
        // touch helper exists, because each row needs that helper.
        lateinit var items: MutableList<AbcItemItem>
        val callback = object : TouchCallback() {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                Log.d(TAG, "from $fromPosition to $toPosition")

                // The same move is applied to list and items so that save sees the order shown on
                // screen. For example, moving 1 to 2 removes index 1 and reinserts it at 2.
                list.add(toPosition, list.removeAt(fromPosition))
                items.add(toPosition, items.removeAt(fromPosition))
                adapter.update(items)

                // Only the largest index grows the range. Dragging 4→3 and then 3→2 leaves
                // maxModified at 4.
                if (fromPosition > maxModified) {
                    maxModified = fromPosition
                }
                if (toPosition > maxModified) {
                    maxModified = toPosition
                }

                return true
            }

            // Swiping is ignored, so rows can only be dragged.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
        }

        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)

        adapter = GroupAdapter()
        items = list.map { AbcItemItem(it, touchHelper) }.toMutableList()
        adapter.addAll(items)

        recyclerView.run {
            // The qualified this is needed because inside run, adapter would mean the
            // RecyclerView's own property.
            adapter = this@SortLabelDialogCreator.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        return AlertDialog.Builder(requireActivity())
            .setView(contentView)
            .setPositiveButton(R.string.alert_dialog_ok) { _, _ -> runBlocking { save(list) } }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .setNeutralButton(R.string.alert_dialog_reset) { _, _ -> runBlocking { reset() } }
            .setTitle(labelName)
            .create()
    }

    private suspend fun save(list: List<BaseItem>) {
        // If the DAO reports no update, the notifications, icon and requery steps are skipped.
        if (!appLabelRoomDao.updateReorderedDbData(list, currentLabelId, maxModified, list.size)) {
            return
        }

        // Notifications are rebuilt only for labels flagged as notification labels.
        if (dbHelper.isNotificationLabel(currentLabelId)) {
            ToolbarNotificationManager.createLabelNotifications(requireActivity())
        }

        dbHelper.updateLabelMultiIcon(currentLabelId)

        (activity as UpdatableContext).requeryCursor(true, false, null, false)
    }

    /**
     * Unlike save, this runs the follow-up steps without checking whether the DAO call succeeded.
     */
    private suspend fun reset() {
        appLabelRoomDao.resetSortOrder(currentLabelId)

        if (dbHelper.isNotificationLabel(currentLabelId)) {
            ToolbarNotificationManager.createLabelNotifications(requireActivity())
        }

        dbHelper.updateLabelMultiIcon(currentLabelId)

        (activity as UpdatableContext).requeryCursor(true, false, null, false)
    }

    companion object {
        private const val TAG = "SortLabelDialog"

        /**
         * Bundle keys used both when writing the arguments in createAndShow and when reading them
         * in onCreate.
         */
        private const val LABEL_ID = "LABEL_ID_SortLabelDialogCreator"
        private const val LABEL_NAME = "LABEL_NAME_SortLabelDialogCreator"

        fun createAndShow(activity: FragmentActivity, currentLabelId: Long, labelName: String) {
            val dialog = SortLabelDialogCreator().apply {
                arguments = bundleOf(LABEL_ID to currentLabelId, LABEL_NAME to labelName)
            }

            dialog.show(activity.supportFragmentManager, "sortLabelDialog")
        }
    }
}
