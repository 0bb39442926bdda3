/*
 * Edits the border and gradient colors drawn behind items-in-folder icons, stored under the three
 * preference keys given to the base class. The preview hides the title bar and shows only the body
 * drawable. Confirming also updates the multi-icon labels through the database helper.
 */
package com.talbeTro.lite.preferences

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.shortcut.FolderSkinUtils

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

class ItemsInIconSkinDialogCreator : SkinDialogCreator(intArrayOf(R.string.border_color,
        R.string.background_start_color, R.string.background_end_color),
        arrayOf("ITEMS_FOLDER_BORDER_COLOR", "ITEMS_FOLDER_BACKGROUND_COLOR",
                "ITEMS_FOLDER_BACKGROUND_END_COLOR")) {
    private val dbHelper: DatabaseHelperBasic by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are filled before super.onCreate, so the colors read from prefs are
        // already present during the base class's onCreate.
        arguments = bundleOf("colors" to FolderSkinUtils.readItemsInFolderColors(prefs))
        super.onCreate(savedInstanceState)
    }

    override fun updatePreview() {
        // If a color is invalid, the exception is swallowed and the previous background stays.
        try {
            titleLayout.visibility = View.GONE
            innerLayout.background = FolderSkinUtils.createBodyDrawable(requireContext(),
                    editText[0].text.toString(), editText[1].text.toString(),
                    editText[2].text.toString(), false)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    override fun onOkClicked() {
        super.onOkClicked()
        // runBlocking holds the calling thread until the database update finishes.
        runBlocking {
            dbHelper.updateLabelMultiIcons()
        }
    }
}
