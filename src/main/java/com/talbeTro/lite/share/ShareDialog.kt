/*
 * Builds a small confirmation dialog for one item, named by the type and id held in the fragment
 * arguments, and on OK loads that item and opens a share chooser. show packs type and id into the
 * arguments, onCreateDialog reads them back, and the positive button passes both checkbox states
 * to share. The QR checkbox exists only when Sharer allows it for the type; otherwise the QR flag
 * passed on is always false.
 */
package com.talbeTro.lite.share

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Asks whether to share the item as HTML and, where Sharer offers it, with a QR code link, then
 * sends the text built by the item type's Sharer through an ACTION_SEND chooser.
 */
class ShareDialog : DialogFragment() {
    private val dbHelper: DatabaseHelperBasic by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val type = requireArguments().getShort(TYPE)
        val id = requireArguments().getLong(ID)

        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val htmlCheck = CheckBox(activity).apply { setText(R.string.share_as_html) }
        layout.addView(htmlCheck)
        val qrCheck = if (Sharer.canShowQrCodeCheckBox(type)) {
            CheckBox(activity).apply { setText(R.string.share_add_qr_code) }.also { layout.addView(it) }
        } else null

        return AlertDialog.Builder(activity)
            .setTitle(R.string.share)
            .setView(layout)
            .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                share(type, id, qrCheck?.isChecked ?: false, htmlCheck.isChecked)
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    /**
     * Blocks the calling thread on the database read, sets the MIME type from the HTML choice,
     * then lets the type's Sharer fill in the intent before the chooser starts.
     */
    private fun share(type: Short, id: Long, addQrCode: Boolean, useHtml: Boolean) {
        val activity = requireActivity()
        // A missing item (deleted meanwhile) shares nothing.
        val item = runBlocking { dbHelper.getItemCursor(type, id) } ?: return
        val intent = Intent(Intent.ACTION_SEND)
        // The MIME type must match what populateShareIntent writes, HTML markup or plain text, so
        // receiving apps render it correctly.
        intent.type = if (useHtml) "text/html" else "text/plain"
        Sharer.build(type)!!.populateShareIntent(intent, dbHelper, item, addQrCode, useHtml)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
    }

    companion object {
        private const val TYPE = "type"
        private const val ID = "id"

        /**
         * Type and id travel in the arguments bundle rather than constructor fields so they
         * survive the system recreating the dialog fragment.
         */
        fun show(fragmentManager: FragmentManager, type: Short, id: Long) {
            val dialog = ShareDialog()
            dialog.arguments = Bundle().apply {
                putShort(TYPE, type)
                putLong(ID, id)
            }
            dialog.show(fragmentManager, "shareDialog")
        }
    }
}
