/*
 * Lists labelled shortcuts through the shared main-list fragment in SHORTCUTS mode. It also offers
 * a helper that lets the user pick a shortcut provider from a system chooser.
 */
package com.talbeTro.lite.labelList.main

import android.app.Activity
import android.content.Intent
import com.talbeTro.lite.R
import com.talbeTro.lite.labelList.GenericMainListFragment

/**
 * The Fragment that display the labelled Shortcut.
 */
class LabelListShortcutsFragment :
    GenericMainListFragment(
        MainGuiEnum.SHORTCUTS, true
    ) {
    
    companion object {

        fun startCreateShortcutActivity(context: Activity) {
            val pickIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)

            // Create the chooser
            val chooserIntent = Intent.createChooser(pickIntent, context.getString(R.string.select_an_action_for_shortcut))
            // Launch the chooser
            context.startActivityForResult(chooserIntent, NEW_SHORTCUT)
        }

        /**
         * This is the request code sent with the chooser, and the calling Activity's
         * onActivityResult receives it with the shortcut result.
         */
        const val NEW_SHORTCUT = 12345
    }
}
