/*
 * Shows checkboxes for the search filters: one for items with no labels and one for each item
 * type. It receives the current filter state through its arguments bundle. Each toggle updates the
 * local copy, writes the value straight to shared preferences under the keys
 * LabelListSearchFragment reads, and then asks the target fragment to requery. There is no
 * separate save step, and the OK button only closes the dialog.
 */
package com.talbeTro.lite.labelList.main

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.CheckBox
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.R
import com.talbeTro.lite.labelList.GenericMainListFragment
import org.koin.android.ext.android.inject

class SearchOptionDialogFragment : DialogFragment() {
    private var itemsNoLabel = false
    private lateinit var types: ShortArray
    private val prefs by inject<SharedPreferences>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required. create() always supplies them, so building the dialog any
        // other way throws here on the null assertion.
        types = arguments!!.getShortArray(TYPES)!!
        itemsNoLabel = arguments!!.getBoolean(ITEMS_NO_LABEL)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Converts 8 dp of padding to pixels, so a density of 2.0 gives 16 px.
        val p = (8 * FolderOrganizerApplication.density).toInt()
        layout.setPadding(p, p, p, p)
        layout.addView(
            createCheckBox(R.string.Only_items_with_no_labels, OnCheckedChangeListener { buttonView, isChecked ->
                itemsNoLabel = isChecked
                val pEditor = prefs.edit()
                pEditor.putBoolean(SEARCH_ITEMS_NO_LABELS, isChecked)
                pEditor.apply()

                // The target is set in create(), and the cast requires it to be a
                // GenericMainListFragment.
                val fragment = targetFragment as GenericMainListFragment
                fragment.requeryCursorMainActivity()
            }, itemsNoLabel
            )
        )
        layout.addView(createTextView(R.string.choose_items_type_))
        // Each position is both a slot index in types and the suffix of its SEARCH_TYPES_ key:
        // Labels is 3, Apps 0, Bookmarks 1, Contacts 2 and Shortcuts 7.
        layout.addView(createTypeCheckBox(R.string.tab_Labels, 3))
        layout.addView(createTypeCheckBox(R.string.tab_Apps, 0))
        // When bookmarks are unavailable, slot 1 gets no checkbox, so its stored value is left
        // unchanged.
        if (FolderOrganizerApplication.bookmarksAvailable()) layout.addView(createTypeCheckBox(R.string.tab_Bookmarks, 1))
        layout.addView(createTypeCheckBox(R.string.tab_Contacts, 2))
        layout.addView(createTypeCheckBox(R.string.tab_Shortcuts, 7))
        return AlertDialog.Builder(activity!!)
            .setView(layout)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create()
    }

    private fun createTextView(string: Int): TextView {
        val textView = TextView(activity)
        textView.setText(string)
        return textView
    }

    private fun createCheckBox(
        string: Int,
        onCheckedChangeListener: OnCheckedChangeListener?,
        isChecked: Boolean
    ): CheckBox {
        val checkBox = CheckBox(activity)
        checkBox.isChecked = isChecked
        checkBox.setText(string)
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
        return checkBox
    }


    private fun createOnCheckedChange(pos: Int): OnCheckedChangeListener {
        return OnCheckedChangeListener { buttonView, isChecked ->
            types[pos] = (if (isChecked) pos else -1).toShort()
            val pEditor = prefs.edit()
            pEditor.putInt(SEARCH_TYPES_ + pos, types[pos].toInt())
            pEditor.apply()

            val fragment = targetFragment as GenericMainListFragment
            fragment.requeryCursorMainActivity()
        }
    }


    private fun createTypeCheckBox(itemType: Int, pos: Int): CheckBox {
        val listener = createOnCheckedChange(pos)
        // A slot shows as ticked whenever its value is not -1.
        return createCheckBox(itemType, listener, types[pos].toInt() != -1)
    }

    companion object {
        const val SEARCH_ITEMS_NO_LABELS = "SEARCH_ITEMS_NO_LABELS"
        const val SEARCH_TYPES_ = "SEARCH_TYPES_"
        private const val TYPES = "types"
        private const val ITEMS_NO_LABEL = "itemsNoLabel"

        fun create(
            targetFragment: Fragment, types: ShortArray, itemsNoLabel: Boolean
        ): SearchOptionDialogFragment {
            val f = SearchOptionDialogFragment()
            val args = Bundle()
            args.putShortArray(TYPES, types)
            args.putBoolean(ITEMS_NO_LABEL, itemsNoLabel)
            f.arguments = args
            // Both checkbox listeners cast and requery this target fragment.
            f.setTargetFragment(targetFragment, 1)
            return f
        }
    }
}
