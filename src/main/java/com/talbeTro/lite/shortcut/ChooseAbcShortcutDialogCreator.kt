/*
 * Shows a list of seven item categories. Tapping one opens ChooseAbcShortcutParentDialogCreator
 * for the matching ItemType and passes along the showCheckBox flag stored in this fragment's
 * arguments. Cancelling the dialog finishes the host activity. Instances should come from create,
 * because the click handler force-reads arguments.
 */
package com.talbeTro.lite.shortcut

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R

class ChooseAbcShortcutDialogCreator: DialogFragment() {

    companion object {
        private const val CHOOSE_ABC_SHOW_CHECK_BOX = "ChooseAbcShowCheckBox"
        private const val CHOOSE_ABC_LISTENER = "ChooseAbcListener"

        fun create(showCheckBox: Boolean): ChooseAbcShortcutDialogCreator {
            val creator = ChooseAbcShortcutDialogCreator()
            val args = Bundle()
            // This key must match the one read in the click handler.
            args.putBoolean("showCheckBox", showCheckBox)
            creator.arguments = args
            return creator
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arrayOf(getString(R.string.Applications), getString(R.string.Bookmarks),
                getString(R.string.Contacts), getString(R.string.direct_call),
                getString(R.string.direct_text), getString(R.string.direct_email),
                getString(R.string.shortcuts))
        return AlertDialog.Builder(requireContext()).setTitle(R.string.Choose_items)
                .setAdapter(ArrayAdapter(requireActivity(),
                        android.R.layout.simple_list_item_1, android.R.id.text1, items)) {
                    // which is the tapped position. ItemType.fromDialog maps it, so the order of
                    // the items array must follow that mapping.
                    _, which ->
                    //Create a menu to choose from all the items of that type
                    val showCheckBox = arguments!!.getBoolean("showCheckBox")
                    ChooseAbcShortcutParentDialogCreator
                            .create(ItemType.fromDialog(which), showCheckBox)
                            .show(fragmentManager!!, "ChooseAbcShortcutParentDialogCreator")
                }.create()
    }

    /**
     * Only cancelling, such as pressing back or tapping outside, closes the activity. Picking an
     * item dismisses the dialog without calling this.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requireActivity().finish()
    }
}
