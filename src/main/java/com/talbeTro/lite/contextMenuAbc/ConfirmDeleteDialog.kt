/*
 * Shows a yes/no dialog that names the label given in its arguments. On OK, it deletes the label
 * by id through DatabaseHelperBasic, rebuilds the label notifications if that label had one, and
 * asks the host activity to requery.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.notification.ToolbarNotificationManager
import com.talbeTro.utils.arg
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Asks before deleting a label. The host activity must implement UpdatableContext, like the one of
 * ConfirmDeleteShortcutDialog.
 */
class ConfirmDeleteDialog : DialogFragment() {
    private val dbHelper: DatabaseHelperBasic by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments come from create, which attaches a ConfirmDeleteDialogArgs holding the id
        // and the name.
        val args = arg<ConfirmDeleteDialogArgs>()
        return AlertDialog.Builder(requireContext())
            .setTitle(requireActivity().getString(R.string.delete_label_confirm, args.label))
            .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                val activity = requireActivity()
                // The label's notification is rebuilt once the label is gone.
                val notificationLabel = runBlocking {
                    // The notification check runs before the delete, while the label still exists.
                    val notification = dbHelper.isNotificationLabel(args.id)
                    dbHelper.deleteLabel(args.id)
                    notification
                }
                if (notificationLabel) {
                    ToolbarNotificationManager.createLabelNotifications(activity)
                }
                (activity as UpdatableContext).requeryCursor(true, false, null, true)
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    companion object {
        /**
         * The arg infix attaches the id and name as this fragment's arguments and yields the
         * dialog, ready to show.
         */
        fun create(id: Long, label: String) =
            ConfirmDeleteDialog() arg ConfirmDeleteDialogArgs(id, label)
    }
}
