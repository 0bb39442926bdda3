/*
 * Shows a multiple-choice ListView of the labels for one item, identified by a type and an id.
 * populateList(activity, type, id) stores both values and can run before the view exists;
 * onCreateView then builds the list from them. Each row click either shows a not-supported dialog
 * for LABEL items or, in a coroutine, saves the link, refreshes the label and asks the host
 * activity to requery. The host activity must implement UpdatableContext.
 */
package com.talbeTro.lite.labelList.slide

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.ChooseLabelListAdapter
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.lite.notification.ToolbarNotificationManager
import com.talbeTro.lite.utils.BaseFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import kotlin.math.abs

class ChooseLabelFragment : BaseFragment() {
    private val dbHelper: DatabaseHelperBasic by inject()
    /**
     * Both type and id start at 0 and are read again by the click listener at click time, not when
     * it was set.
     */
    private var type: Short = 0
    private var id: Long = 0

    private var listView: ListView? = null
    private var adapter: ChooseLabelListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(requireContext())
        listView!!.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        listView!!.setSelector(R.drawable.zzz_main_background)
        // activity may be null here, and populateList then throws at its activity!! check.
        populateList(activity)
        return listView!!
    }

    fun populateList(activity: FragmentActivity, type: Short, id: Long) {
        this.type = type
        // For CONTACT_SMS the id is kept as its absolute value, so a negative id is stored and queried
        // as positive.
        this.id = if (type == ItemTypeConstants.CONTACT_SMS) {
            abs(id)
        } else {
            id
        }
        populateList(activity)
    }

    private fun populateList(activity: Activity?) {
        listView?.let { listView ->
            listView.setItemsCanFocus(false)

            val context = activity!!
            // runBlocking holds the calling thread, normally the UI thread, until the label list
            // is loaded.
            val list = runBlocking { dbHelper.getAppsLabelList(id, type) }
            val locAdapter = ChooseLabelListAdapter(context, list)
            listView.adapter = locAdapter
            // This must run after the adapter is set, since it works on the ListView that now
            // holds the adapter's rows.
            locAdapter.initChecked(listView)
            adapter = locAdapter

            listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                if (type == ItemTypeConstants.LABEL) {
                    SimpleDialogFragment.createAndShow(this@ChooseLabelFragment.activity, R.string.Feature_not_supported,
                        R.string.Hierarchical_labels_not_supported)
                    // Reverts the check the click just made, since nothing is saved for a label.
                    listView.setItemChecked(i, false)
                } else {
                    scope.launch {
                        val label = adapter!!.getItem(i)

                        // Throws if the row's item or its labelId is null.
                        val labelId = label!!.labelId!!
                        // In CHOICE_MODE_MULTIPLE the click has already toggled the row, so a
                        // checked row means the link was just added.
                        if (listView.isItemChecked(i)) {
                            dbHelper.insertAppLabel(type, id, labelId)
                        } else {
                            dbHelper.deleteAppLabel(type, id, labelId)
                        }
                        // The label's icon is refreshed after both inserts and deletes.
                        dbHelper.updateLabelMultiIcon(labelId)

                        if (dbHelper.isNotificationLabel(labelId)) {
                            ToolbarNotificationManager.createLabelNotifications(activity)
                        }
                        (activity as UpdatableContext).requeryCursor(true, true, null, false)
                    }
                }
            }
        }
    }

    fun selectFirstRow() {
        listView?.requestFocus()
    }

}
