/*
 * Asks the user to confirm deleting a shortcut. The companion create attaches the id and label to
 * the fragment. onCreateDialog reads them back and puts the label in the title. On OK, it deletes
 * the shortcut row through the injected database helper, then tells the hosting activity to
 * requery its cursor; Cancel only dismisses.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.utils.arg
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

class ConfirmDeleteShortcutDialog : DialogFragment() {
    /**
     * The inject delegate resolves the helper lazily from Koin on first use, not when the fragment
     * is built.
     */
    private val dbHelper: DatabaseHelperBasic by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arg<ConfirmDeleteShortcutDialogArgs>()
        return AlertDialog.Builder(requireContext())
            .setTitle(
                requireActivity().getString(
                    R.string.delete_shortcut_confirm, args.label
                )
            )
            .setPositiveButton(
                R.string.alert_dialog_ok
            ) { _, _ ->
                runBlocking {
                    // runBlocking holds the click handler until the delete completes, so the
                    // requery below runs after the row is removed.
                    dbHelper.deleteShortcut(args.id)
                }
                (requireActivity() as UpdatableContext)
                    .requeryCursor(true, false, null, true)
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    companion object {
        /**
         * Build the dialog through this factory so onCreateDialog finds its arguments.
         */
        fun create(id: Long, label: String) =
            ConfirmDeleteShortcutDialog() arg ConfirmDeleteShortcutDialogArgs(id, label)
    }
}
