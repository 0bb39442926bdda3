/*
 * Shows a single-choice list of label layouts for one label item. When OK is pressed, it writes
 * the chosen index to the database. The label id and the initial choice travel as
 * ChangeLayoutDialogArgs: create attaches them through arg, and onCreate reads them back. Tapping
 * a choice only updates selectedItem, and Cancel discards it.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.utils.arg

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

class ChangeLayoutDialog: DialogFragment() {
    /**
     * The database helper is resolved through Koin when first used.
     */
    private val dbHelper: DatabaseHelperBasic by inject()
    private var id: Long = 0
    private var selectedItem: Int = 0

    companion object {
        fun create(id: Long, selectedItem: Int):ChangeLayoutDialog{
            return ChangeLayoutDialog().arg(ChangeLayoutDialogArgs(id, selectedItem))
        }
    }

    /**
     * Fields are filled here, before onCreateDialog uses selectedItem as the preselected row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arg() as ChangeLayoutDialogArgs).also {
            id = it.id
            selectedItem = it.selectedItem
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The stored layout value is the row index. Reordering these strings would change which
        // layout each saved value means; for example, "list with text" is stored as 4.
        val items = arrayOf<CharSequence>(getString(R.string.default_layout),
                getString(R.string.grid_with_icon_and_text),
                getString(R.string.grid_with_icon),
                getString(R.string.list_with_icon_and_text),
                getString(R.string.list_with_text))
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.layout)
                .setSingleChoiceItems(items, selectedItem) { _: DialogInterface, which: Int ->
                    selectedItem = which
                }
                .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                    runBlocking {
                        dbHelper.updateLabelLayout(id, selectedItem)
                    }
                }
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create()

    }

}
