/*
 * Builds a multiple-choice list of labels for the toolbar notification, pre-checks the first
 * checkedItemCount rows, and on OK writes back only the flags that changed. onCreateDialog loads
 * the checked count and the label list synchronously and relies on the query putting the labels
 * already shown first. save compares each row's checked state with its position relative to that
 * count and joins the checked names into a comma list. If anything changed, it updates the
 * "notification" preference summary on the target fragment and rebuilds the notifications. Use
 * create so that the target fragment is set, since save reads it.
 */
package com.talbeTro.lite.preferences

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.Preference

import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.LabelQueryExecutor
import com.talbeTro.lite.notification.ToolbarNotificationManager

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

/**
 * Shows a list of labels together with choiceboxes.
 * Stores the settings in the labels when the user clicks on ok.
 */
class ChooseNotificationLabelDialog : DialogFragment() {
    private lateinit var listView : ListView
    private lateinit var adapter : ArrayAdapter<SimpleLabel>
    /**
     * Holds the number of labels that were in the toolbar when the dialog opened; save treats any
     * index below it as having been on.
     */
    private var checkedItemCount = 0
    private val dbHelper : DatabaseHelperBasic by inject()
    private val labelQueryExecutor : LabelQueryExecutor by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        listView = ListView(requireActivity())
        listView.itemsCanFocus = false
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // runBlocking waits on the calling thread for the query, and the count and the list come
        // from separate queries, so they must agree for pre-checking to be right.
        checkedItemCount = runBlocking { labelQueryExecutor.getCheckedCountForNotification() }
        val labels = runBlocking {
            labelQueryExecutor.getAllItemsCursorForNotification()
                .map { SimpleLabel(it.id,it.label) }
        }
        adapter = ArrayAdapter<SimpleLabel>(requireActivity(), android.R.layout.simple_list_item_multiple_choice, labels)

        listView.adapter = adapter
        // the labels already shown in the toolbar come first
        for (i in 0 until checkedItemCount)
            // Example: a count of 2 checks rows 0 and 1 only.
            listView.setItemChecked(i, true)

        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.choose_labels_header)
            .setView(listView)
            .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                this.save()
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    private fun save() {
        var needToUpdate = false
        val sb = StringBuilder()
        // Example: count 2 with rows 0 and 2 checked turns row 1 off, turns row 2 on and builds
        // the summary "A, C".
        for (i in 0 until adapter.count) {
            val label = listView.getItemAtPosition(i) as SimpleLabel
            runBlocking {
                if (!listView.isItemChecked(i)) {
                    // An unchecked row at or past the initial count was already off, so nothing is
                    // written for it.
                    if (i < this@ChooseNotificationLabelDialog.checkedItemCount) {
                        dbHelper.updateLabelToolbar(label.id, false)
                        needToUpdate = true
                    }
                }
                else {
                    if (sb.isNotEmpty())
                        sb.append(", ")
                    sb.append(label.label)
                    // A checked row below the count was already on, so only newly checked rows are
                    // written.
                    if (i >= this@ChooseNotificationLabelDialog.checkedItemCount) {
                        dbHelper.updateLabelToolbar(label.id, true)
                        needToUpdate = true
                    }
                }
            }
        }

        // The summary and the notifications are refreshed only when at least one flag was written.
        if (needToUpdate) {
            // This needs the target fragment set by create to be a PreferencesFromXml that holds a
            // preference with the key notification.
            val preferencesFragment = targetFragment as PreferencesFromXml
            val preference: Preference = preferencesFragment.findPreference<Preference>("notification")!!
            preference.summary = createSummary(requireActivity(), sb.toString())
            ToolbarNotificationManager.createLabelNotifications(requireActivity())
        }
    }

    companion object {
        fun create(fragment: Fragment): ChooseNotificationLabelDialog {
            val dialog = ChooseNotificationLabelDialog()
            // Sets the fragment that save later casts to reach the preference summary.
            dialog.setTargetFragment(fragment, 121)
            return dialog
        }

        /**
         * An empty name list shows the fixed no-items string instead.
         */
        fun createSummary(context: Context, labelNames : String) : String
            = labelNames.ifEmpty { context.getString(R.string.no_items_in_notification_toolbar) }
    }
}
