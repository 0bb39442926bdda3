/*
 * Sets up the shared skin dialog with seven color fields for folder skins and redraws the preview
 * from the text currently in those fields. updatePreview reads fields 0–1 for the title gradient,
 * 2–4 for the body drawable, 5 for the title text and 6 for the body text. Each field holds hex
 * digits without the leading '#'. A value that fails to parse stops the update at that step,
 * leaving the earlier parts already applied.
 */
package com.talbeTro.lite.preferences

import android.graphics.Color

import androidx.core.os.bundleOf

import com.talbeTro.lite.R
import com.talbeTro.lite.shortcut.FolderSkinUtils

/**
 * The two arrays are parallel: position i gives both the title and the key of field i, and
 * updatePreview relies on this order.
 */
class FolderSkinDialogCreator : SkinDialogCreator(
    intArrayOf(
        R.string.title_start_color,
        R.string.title_end_color,
        R.string.border_color,
        R.string.background_start_color,
        R.string.background_end_color,
        R.string.title_text_color,
        R.string.body_text_color
    ),
    arrayOf(
        "FOLDER_TITLE_COLOR",
        "FOLDER_TITLE_END_COLOR",
        "FOLDER_BORDER_COLOR",
        "FOLDER_BACKGROUND_COLOR",
        "FOLDER_BACKGROUND_END_COLOR",
        "FOLDER_TITLE_TEXT_COLOR",
        "FOLDER_BODY_TEXT_COLOR"
    )
) {
    override fun updatePreview() {
        try {
            this.titleLayout.setBackgroundDrawable(FolderSkinUtils.createTitleDrawable(
                requireContext(), this.editText[0].text.toString(),
                this.editText[1].text.toString(),
                false
            ))
            this.innerLayout.setBackgroundDrawable(FolderSkinUtils.createBodyDrawable(
                requireContext(), this.editText[2].text.toString(),
                this.editText[3].text.toString(),
                this.editText[4].text.toString(), false
            ))
            // Color.parseColor needs '#' followed by 6 or 8 hex digits, so "FF0000" becomes
            // "#FF0000"; anything else throws IllegalArgumentException.
            this.titleText.setTextColor(Color.parseColor("#" + this.editText[5].text.toString()))
            // The color is parsed once and applied to every body text view.
            val color = Color.parseColor("#" + this.editText[6].text.toString())
            for (view in this.bodyText)
                view.setTextColor(color)
        }
        catch (e: IllegalArgumentException) {
            // ignore
        }
    }

    companion object {
        const val FOLDER_USE_SKIN = "FOLDER_USE_SKIN"

        fun create(colors: Array<String?>): FolderSkinDialogCreator {
            val dialog = FolderSkinDialogCreator()
            // The colors go into the arguments bundle under the key colors, so they survive
            // recreation of the fragment.
            dialog.arguments = bundleOf("colors" to colors)
            return dialog
        }
    }
}
