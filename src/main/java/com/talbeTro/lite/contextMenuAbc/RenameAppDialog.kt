/*
 * Shows a rename dialog for one stored item and saves the result. The companion show packs type,
 * id and name into the fragment arguments, and onCreateDialog reads them back to prefill the text
 * field and to key the database writes. OK stores the new name through the injected database
 * helper, then refreshes the item's widgets and asks the hosting activity to requery its cursor.
 * For applications, a neutral button restores the name through ApplicationInfoManager instead.
 * Both buttons cast the activity to UpdatableContext, so the host must implement it.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talbeTro.lite.ApplicationInfoManager
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.db.DatabaseHelperBasic
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

class RenameAppDialog: DialogFragment() {

    /**
     * Injected lazily through Koin, so it is resolved on first use inside a button handler.
     */
    private val dbHelper: DatabaseHelperBasic by inject()
    private val applicationInfoManager: ApplicationInfoManager by inject()

    companion object {
        fun show(fragmentManager: FragmentManager, type: Short, id: Long, name: String) {
            val dialog = RenameAppDialog()
            // Fragment arguments are kept when the fragment is recreated, and these keys must
            // match the getLong, getShort and getString calls in onCreateDialog.
            dialog.arguments = bundleOf(
                "type" to type,
                "id" to id,
                "name" to name,
            )
            dialog.show(fragmentManager, "renameDialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val factory = LayoutInflater.from(requireActivity())
        // Inflated without a parent because setView attaches it to the dialog.
        val textEntryView: View = factory.inflate(R.layout.dialog_text_entry, null)

        val id = arguments!!.getLong("id")
        val type = arguments!!.getShort("type")

        val builder = AlertDialog.Builder(requireActivity())
            .setView(textEntryView)
            .setTitle(R.string.rename)
            .setPositiveButton(R.string.alert_dialog_ok) { di, _ ->
                val value = ((di as AlertDialog).findViewById<View>(R.id.text_entry_edit) as TextView).text?.toString()
                if (value != null) {
                    // Blank names are ignored, the stored name is the untrimmed text
                    if (value.trim().isNotEmpty()) {
                        // runBlocking holds the main thread until the write finishes, so the
                        // widget refresh and the requery that follow see the new name.
                        runBlocking { dbHelper.updateItemName(id, type, value) }
                        WidgetUpdater.updteAppWidgetOfItem(requireActivity(), arrayOf(id), type, false)
                        (activity as UpdatableContext).requeryCursor(true, false, null, false)
                    }
                }
            }
            .setNegativeButton(R.string.alert_dialog_cancel, null)

        val label: TextView = textEntryView.findViewById(R.id.text_entry_label)
        label.text = requireActivity().getString(R.string.name)
        val name: TextView = textEntryView.findViewById(R.id.text_entry_edit)
        // Prefilled with the current name; select-all on focus lets typing replace it whole.
        name.text = arguments!!.getString("name")
        name.setSelectAllOnFocus(true)

        // Reset reads the stored component name first, so only apps (type 0) offer it. Widgets
        // refresh only after both blocking calls return.
        if (type == ItemTypeConstants.APPLICATION) builder.setNeutralButton(R.string.alert_dialog_reset) { _, _ ->
            val name = runBlocking { dbHelper.getComponentName(id) }
            // The !! requires a stored component name; a null one throws before widgets refresh.
            runBlocking { applicationInfoManager.resetName(id, name!!) }
            WidgetUpdater.updteAppWidgetOfItem(requireActivity(), arrayOf(id), type, false)
            (activity as UpdatableContext).requeryCursor(true, true, null, false)
        }
        return builder.create()
    }

}
