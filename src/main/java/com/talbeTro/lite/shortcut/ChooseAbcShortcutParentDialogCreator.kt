/*
 * Shows a dialog listing the stored items of one ItemType and hands the item the user taps to the
 * host activity, which must implement ItemSelectedListener. create packs the item type and
 * checkbox flag as arguments, onCreate reads them back, and onCreateDialog builds the list from
 * them, so that order matters. Items are loaded from DatabaseHelperBasic synchronously on every
 * adapter build. Cancelling the dialog finishes the host activity.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.utils.arg

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

class ChooseAbcShortcutParentDialogCreator : DialogFragment() {

    private lateinit var itemType: ItemType
    private lateinit var list: ListView
    private var showCheckBox = false
    /**
     * Resolved through Koin on first access, so the first database query also triggers the lookup.
     */
    private val dbHelper: DatabaseHelperBasic by inject()

    /**
     * Reloads items and swaps in a new adapter; valid only after onCreateDialog has set list,
     * otherwise the lateinit access throws.
     */
    fun requeryCursor() {
        list.adapter = createAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills itemType and showCheckBox before onCreateDialog and createAdapter read them.
        val args = arg<ChooseAbcShortcutParentArgs>()
        showCheckBox = args.showCheckBox
        itemType = args.itemType
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adb = AlertDialog.Builder(requireContext())
            .setTitle(R.string.Choose_items)

        val inflater = LayoutInflater.from(requireActivity())
        val view = inflater.inflate(R.layout.create_widget_list, null)
        adb.setView(view)

        list = view.findViewById<ListView>(R.id.list)

        val check = view.findViewById<CheckBox>(R.id.show_text)
        // A hidden checkbox is still read on click, so the listener receives its current state
        // either way.
        if (!showCheckBox) check.visibility = View.GONE

        list.adapter = createAdapter()

        list.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as BaseItem
            // The host activity is cast on each click; a host that does not implement
            // ItemSelectedListener throws ClassCastException here.
            val listener: ItemSelectedListener = requireActivity() as ItemSelectedListener
            listener.onItemSelected(item, itemType, check.isChecked)
        }

        return adb.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Backing out of the dialog closes the whole activity rather than leaving it without a
        // dialog.
        requireActivity().finish()
    }

    private fun createAdapter(): ItemListAdapter {
        // runBlocking holds the calling (main) thread until the query returns. The query key is
        // the enum ordinal, so reordering ItemType entries changes which items load.
        val items = runBlocking {
            dbHelper.getItems(itemType.ordinal.toShort())
        }
        return ItemListAdapter(requireActivity(), items)
    }

    inner class ItemListAdapter(
        val context: Activity,
        private val items: List<BaseItem>
    ) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Row ids come from BaseItem.id via getItemId.
         */
        override fun hasStableIds() = true

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): BaseItem {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows may be recycled, so every field, visibility and listener below is set again on
            // each call instead of relying on a fresh layout.
            val rowView: View = convertView ?: inflater.inflate(R.layout.choose_item_row, parent, false)

            val item: BaseItem = getItem(position)

            val text: TextView = rowView.findViewById(com.talbeTro.R.id.text1)
            text.text = item.label

            val image: ImageView = rowView.findViewById(com.talbeTro.R.id.image)
            // The icon bitmap is also fetched by blocking, once per displayed row.
            image.setImageBitmap(runBlocking {
                ItemTypeDrawable.getBitmap(context, item)
            })

            val changeIconButton: TextView = rowView.findViewById(com.talbeTro.R.id.changeIconButton)
            // Both buttons, when shown, open the same "not supported" message instead of acting on
            // the item.
            if (itemType.canChangeIcon) {
                changeIconButton.visibility = View.VISIBLE
                changeIconButton.setOnClickListener {
                    SimpleDialogFragment.createAndShow(
                        requireActivity(),
                        R.string.Feature_not_supported,
                        R.string.direct_rename_icon_not_supported
                    )
                }
            } else {
                changeIconButton.visibility = View.GONE
            }

            val renameButton: TextView = rowView.findViewById(com.talbeTro.R.id.renameButton)
            if (itemType.canRename) {
                renameButton.visibility = View.VISIBLE
                renameButton.setOnClickListener {
                    SimpleDialogFragment.createAndShow(
                        requireActivity(),
                        R.string.Feature_not_supported,
                        R.string.direct_rename_icon_not_supported
                    )
                }
            } else {
                renameButton.visibility = View.GONE
            }

            return rowView
        }
    }

    companion object {
        private const val CHOOSE_ABC_PARENT_LISTENER = "ChooseAbcShortcutListener"
        private const val CHOOSE_ABC_PARENT_SHOW_CHECK_BOX = "ChooseAbcShortcutParentShowCheckBox"

        /**
         * Entry point for showing the dialog; the packed arguments are read back in onCreate.
         */
        fun create(itemType: ItemType, showCheckBox: Boolean): ChooseAbcShortcutParentDialogCreator {
            return ChooseAbcShortcutParentDialogCreator()
                .arg(ChooseAbcShortcutParentArgs(itemType, showCheckBox))
        }
    }
}
