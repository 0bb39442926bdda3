/*
 * Builds a color-editing dialog with one row per entry in labels, each row having a caption, a hex
 * color field and a button that opens a color picker. The starting colors come from the saved
 * state or the fragment arguments under "colors" and are copied into the fields in order.
 * Subclasses draw a preview in updatePreview, which runs after the dialog is built, on key events
 * in a field and after each picker choice. Pressing OK writes each field's text to the preference
 * key at the same index, then calls onOkClicked.
 */
package com.talbeTro.lite.preferences

import android.app.AlertDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.R
import com.talbeTro.lite.dialogs.ColorPickerDialogCreator
import org.koin.android.ext.android.inject

/**
 * labels and prefKeys are matched by index: row i shows labels[i] and is saved under prefKeys[i].
 */
abstract class SkinDialogCreator(private val labels: IntArray,
                                 private val prefKeys: Array<String>) : DialogFragment(), ColorPickerDialogCreator.OnColorChangedListener {

    protected lateinit var innerLayout: LinearLayout
    protected lateinit var titleLayout: View
    protected lateinit var titleText: TextView
    /**
     * Both lists are filled in row order by onCreateDialog, so index i refers to the same row in
     * each list.
     */
    protected val editText: MutableList<EditText>
    protected val bodyText: MutableList<TextView>
    protected lateinit var colors: Array<String>

    protected val prefs: SharedPreferences by inject()

    init {
        this.editText = ArrayList()
        this.bodyText = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state takes priority over the arguments. When there is no saved state, the
        // arguments must be set, or the !! throws. A missing key gives an empty array, which
        // leaves every field blank.
        colors = (savedInstanceState ?: arguments!!).getStringArray("colors") ?: emptyArray()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        val editFolderSkinLayout =
                inflater.inflate(R.layout.edit_folder_skin, null)
        innerLayout = editFolderSkinLayout.findViewById(R.id.inner_layout)
        for (i in labels.indices) {
            val bodyLayout = inflater.inflate(R.layout.pick_color_layout, null)
            val bodyText = bodyLayout.findViewById<TextView>(R.id.pick_color_label)
            bodyText.setText(labels[i])
            this.bodyText.add(bodyText)
            val bodyTextBackground = bodyLayout.findViewById<EditText>(R.id.title_color)
            innerLayout.addView(bodyLayout)
            // The row index is bound here, so a result from the picker comes back through
            // colorChanged to this same row.
            addChooseColorDialog(bodyLayout, R.id.choose_title, bodyTextBackground, i)
            editText.add(bodyTextBackground)
        }
        titleLayout = editFolderSkinLayout.findViewById(R.id.titleLayout)
        titleText = editFolderSkinLayout.findViewById(R.id.title_text)
        // Extra views are added after the color rows but before the starting colors are filled in.
        addExtraViews(innerLayout)
        // Colors are applied to rows by position, so a shorter array leaves the later rows empty.
        for (i in colors.indices) {
            editText[i].setText(colors[i])
        }
        updatePreview()
        return AlertDialog.Builder(requireContext())
                .setView(editFolderSkinLayout)
                .setPositiveButton(R.string.alert_dialog_ok) { dialog, whichButton -> saveSkin() }
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create()
    }

    private fun addChooseColorDialog(bodyLayout: View, buttonId: Int,
                                     editText: EditText, pos: Int) {

        bodyLayout.findViewById<View>(buttonId)
                .setOnClickListener {
                    // The field holds hex without '#'. Text that cannot be parsed opens the picker
                    // at gray.
                    val color = parseColor(editText)
                    ColorPickerDialogCreator.create(color, pos, this@SkinDialogCreator)
                            .show(this@SkinDialogCreator.fragmentManager!!, "ColorPickerDialogCreator")
                }

        editText.setOnKeyListener { v, keyCode, event ->
            updatePreview()
            // Returning false leaves the key event unconsumed, so the field still handles it.
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("colors", colors)
    }

    /**
     * This is a hook for subclasses to append their own views to the dialog.
     */
    protected open fun addExtraViews(innerLayout: LinearLayout) {

    }

    /**
     * Saves the edited colors to the preferences
     */
    protected open fun saveSkin() {
        val editor = prefs.edit()
        for (i in editText.indices) {
            editor.putString(prefKeys[i],
                    editText[i].text.toString())
        }
        // The keys and values all go into a single editor, and apply commits them together.
        editor.apply()
        onOkClicked()

    }

    /**
     * This is a hook that runs after the colors have been written.
     */
    protected open fun onOkClicked() {

    }

    /**
     * pos is the row index passed to the picker. Both the field and colors are updated, so the new
     * value is kept in the saved state.
     */
    override fun colorChanged(color: Int, pos: Int) {
        editText[pos].setText(toRgb(color))
        colors[pos] = toRgb(color)
        updatePreview()
    }

    /**
     * Subclasses render the preview from the current field contents.
     */
    protected abstract fun updatePreview()

    companion object {
        private fun parseColor(editText: EditText): Int {
            var color = Color.GRAY
            try {
                // For example, "ff0000ff" is read as AARRGGBB and gives opaque blue.
                color = Color.parseColor("#" + editText.text.toString())
            } catch (ignored: IllegalArgumentException) {
            }

            return color
        }

        private fun toRgb(color: Int): String {
            // This produces eight lowercase hex digits as AARRGGBB. For example, 0xFFFF0000
            // becomes "ffff0000", which parseColor reads back.
            return (toHexString(Color.alpha(color)) + toHexString(Color.red(color))
                    + toHexString(Color.green(color)) + toHexString(Color.blue(color)))
        }

        private fun toHexString(v: Int): String {
            var hex = Integer.toHexString(v)
            // This pads to two digits (5 becomes "05"), so each channel takes up exactly two
            // characters.
            if (hex.length == 1) hex = "0$hex"
            return hex
        }
    }

}
