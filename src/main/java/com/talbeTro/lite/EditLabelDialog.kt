/*
 * Edits one label in a dialog made of a name field and a set of check boxes. onCreate loads the
 * label from DatabaseHelperBasic, and save writes it back when OK is pressed. onCreate must run
 * before onCreateDialog, because the views are filled from the label field it sets. The item-type,
 * no-labels and starred boxes are enabled only while the dynamic box is checked, and save copies
 * them into the label only when it is dynamic. After a successful save, the host activity is asked
 * to requery.
 */
package com.talbeTro.lite

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Creates a label (no id) or edits one (name and, for a dynamic label, its dyn_labels flags). An
 * empty name or the name of another label is refused and the dialog stays open. The host activity
 * must implement UpdatableContext.
 */
class EditLabelDialog : DialogFragment() {
    private val dbHelper: DatabaseHelperBasic by inject()
    private lateinit var label: Label

    private lateinit var nameView: TextView
    private lateinit var dynamicCheck: CheckBox
    // Indexed like Label.itemTypes: apps, bookmarks, contacts, labels, shortcuts.
    private val typeChecks = arrayOfNulls<CheckBox>(5)
    private lateinit var noLabelsCheck: CheckBox
    private lateinit var starredCheck: CheckBox

    /**
     * Derived from the arguments on every read. A bundle with no ID key, as create(null) gives,
     * means a new label.
     */
    private val isNew: Boolean
        get() = !requireArguments().containsKey(ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runBlocking waits for the load before any view is built. A null result (no label with
        // that id) falls back to a blank Label, as for a new one.
        label = if (isNew) Label() else runBlocking { dbHelper.loadDynamicLabel(requireArguments().getLong(ID)) } ?: Label()
        // loadDynamicLabel sets dynamicId after construction, so isDynamic is derived here.
        label.isDynamic = label.dynamicId != 0L
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL

        val textEntryView = LayoutInflater.from(activity).inflate(R.layout.dialog_text_entry, null)
        textEntryView.findViewById<TextView>(R.id.text_entry_label).setText(R.string.Label_name)
        nameView = textEntryView.findViewById(R.id.text_entry_edit)
        nameView.text = label.name
        layout.addView(textEntryView)

        dynamicCheck = createCheckBox(layout, R.string.dynamic_label, label.isDynamic)
        // Only a new label can become dynamic: an existing label keeps its kind.
        dynamicCheck.isEnabled = isNew
        dynamicCheck.setOnCheckedChangeListener { _, _ -> updateDynamicOptions() }
        // Boxes are added in screen order, labels first, but each goes into the typeChecks slot of
        // its item type, so save can copy them back by index.
        typeChecks[3] = createCheckBox(layout, R.string.Labels, label.itemTypes[3])
        typeChecks[0] = createCheckBox(layout, R.string.Applications, label.itemTypes[0])
        // Without bookmarks, slot 1 stays null. updateDynamicOptions and save both skip null
        // slots, so itemTypes[1] keeps its loaded value.
        if (FolderOrganizerApplication.bookmarksAvailable()) {
            typeChecks[1] = createCheckBox(layout, R.string.Bookmarks, label.itemTypes[1])
        }
        typeChecks[2] = createCheckBox(layout, R.string.Contacts, label.itemTypes[2])
        typeChecks[4] = createCheckBox(layout, R.string.shortcuts, label.itemTypes[4])
        noLabelsCheck = createCheckBox(layout, R.string.Only_items_with_no_labels, label.isItemsNoLabels)
        starredCheck = createCheckBox(layout, R.string.starred, label.isStarred)
        // Runs once after all boxes exist, so the options start enabled or disabled to match the
        // loaded kind.
        updateDynamicOptions()

        val dialog = AlertDialog.Builder(activity)
            .setTitle(if (isNew) R.string.new_label_title else R.string.edit)
            .setView(layout)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
        // The OK button is wired on show, so a refused name leaves the dialog open.
        dialog.setOnShowListener {
            // AlertDialog's getButton only returns the button once the dialog is shown, which is
            // why this is done in the show listener.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                if (save()) dialog.dismiss()
            }
        }
        return dialog
    }

    private fun createCheckBox(layout: LinearLayout, text: Int, checked: Boolean): CheckBox {
        val checkBox = CheckBox(requireActivity())
        checkBox.setText(text)
        checkBox.isChecked = checked
        layout.addView(checkBox)
        return checkBox
    }

    private fun updateDynamicOptions() {
        val dynamic = dynamicCheck.isChecked
        typeChecks.forEach { it?.isEnabled = dynamic }
        noLabelsCheck.isEnabled = dynamic
        starredCheck.isEnabled = dynamic
    }

    /**
     * Returns false, with the reason shown on the name field, when the name is empty or belongs to
     * another label.
     */
    private fun save(): Boolean {
        // Surrounding spaces are dropped, so a name made only of spaces counts as empty.
        val name = nameView.text.toString().trim()
        if (name.isEmpty()) {
            nameView.error = getString(R.string.label_name_empty)
            return false
        }
        // Keeping the label's current name skips the lookup. Any other name already in the
        // database is refused; for example, renaming to another label's name stops here, and the
        // dialog stays open with the error.
        if (name != label.name && runBlocking { dbHelper.labelAlreadyExists(name) }) {
            nameView.error = getString(R.string.label_name_already_used)
            return false
        }

        label.name = name
        label.isDynamic = dynamicCheck.isChecked
        // For a label that is not dynamic, the dynamic options keep their loaded values.
        if (label.isDynamic) {
            typeChecks.forEachIndexed { i, check -> if (check != null) label.itemTypes[i] = check.isChecked }
            label.isItemsNoLabels = noLabelsCheck.isChecked
            label.isStarred = starredCheck.isChecked
        }

        val activity = requireActivity()
        // Inserts or updates according to isNew, and both wait in runBlocking before the host
        // requeries.
        runBlocking {
            if (isNew) {
                dbHelper.insertLabel(label)
            } else {
                dbHelper.updateLabel(label)
            }
        }
        // A new label has no widget yet, so only an edit asks WidgetUpdater to redraw the widgets
        // for this label id.
        if (!isNew) {
            WidgetUpdater.updteAppWidgetOfItem(activity, arrayOf(label.id), ItemTypeConstants.LABEL, false)
        }
        (activity as UpdatableContext).requeryCursor(true, false, null, false)
        return true
    }

    companion object {
        private const val ID = "id"

        /**
         * A null id gives the new-label dialog.
         */
        fun create(id: Long?): EditLabelDialog {
            val dialog = EditLabelDialog()
            // A missing key, rather than a sentinel value, marks a new label, and isNew reads
            // exactly this.
            dialog.arguments = Bundle().apply { if (id != null) putLong(ID, id) }
            return dialog
        }

        fun show(activity: FragmentActivity) {
            create(null).show(activity.supportFragmentManager, "edit")
        }
    }
}
