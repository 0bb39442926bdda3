/*
 * Asks the user for a file name and hands the resulting path to the injected DbImportExport for
 * export. The companion's showDialog first checks write-storage permission. If it is granted, it
 * shows the dialog. If not, it asks the fragment to request the permission with code 222 and shows
 * nothing. The dialog prefills a time-based name, and on OK it builds the path and runs the export
 * in a coroutine on the main dispatcher, reporting any exception to Crashlytics and with a toast.
 */
package com.talbeTro.lite.dialogs

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talbeTro.lite.FileImporter
import com.talbeTro.lite.R
import com.talbeTro.lite.db.importExport.DbImportExport
import com.talbeTro.lite.utils.BaseDialogFragment
import com.crashlytics.android.Crashlytics
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ExportDialog : BaseDialogFragment() {
    private val dbImportExport: DbImportExport by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_text_entry, null)
        view.findViewById<TextView>(R.id.text_entry_label).setText(R.string.file_name)
        val editText = view.findViewById<TextView>(R.id.text_entry_edit)
        // The pattern gives year, month, day, underscore, hour and minute, so default names sort
        // by time, and select-all-on-focus lets typing replace the whole default.
        editText.text = SimpleDateFormat("yyyyMMdd_HHmm").format(Date())
        editText.setSelectAllOnFocus(true)
        return AlertDialog.Builder(context)
            .setView(view)
            .setTitle(R.string.export_menu)
            .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ ->
                val dial = dialog as AlertDialog
                // The field holds only the bare name; EXPORT_DIR is prepended unchanged, with no
                // separator added here.
                val fileNameView = dial.findViewById(R.id.text_entry_edit) as TextView
                var fileName = FileImporter.EXPORT_DIR + fileNameView.text
                // The check is case-sensitive: "backup" becomes "backup.xml" and "backup.xml" is
                // kept, but "backup.XML" becomes "backup.XML.xml".
                if (!fileName.endsWith(".xml"))
                    fileName += ".xml"

                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        dbImportExport.export(fileName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // This is recorded as a non-fatal exception, so the app keeps running and
                        // the user only sees the fixed toast text.
                        Crashlytics.logException(e)
                        Toast.makeText(context, "Error exporting data", Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    companion object {
        /**
         * The caller's permission-result callback can match against this code; the dialog is not
         * shown by the request itself.
         */
        const val REQUEST_WRITE_EXTERNAL_STORAGE = 222

        fun showDialog(fragment: Fragment) {
            val context = fragment.requireActivity()
            val permission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permission != PackageManager.PERMISSION_GRANTED) {
                val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                fragment.requestPermissions(perms, REQUEST_WRITE_EXTERNAL_STORAGE)
            } else {
                ExportDialog().show(context.supportFragmentManager, "ExportDialog")
            }
        }
    }
}
