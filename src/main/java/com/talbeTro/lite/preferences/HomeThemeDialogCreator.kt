/*
 * Edits the colors and options of a home widget skin in a dialog. The skin is loaded by name in
 * onCreate, and its first config fills the four color fields and the extra controls; saveSkin
 * writes the edited values back and refreshes the widgets. addExtraViews builds the two spinners
 * and the hide-title checkbox that onCreateDialog, updatePreview and saveSkin later use. Colors
 * are hex strings without a leading '#', in the order body text, background, border, title text.
 */
package com.talbeTro.lite.preferences

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.appwidget.skin.WidgetConfig
import com.talbeTro.lite.appwidget.skin.WidgetSkin
import com.talbeTro.lite.shortcut.FolderSkinUtils

import java.io.FileNotFoundException

open class HomeThemeDialogCreator : SkinDialogCreator(intArrayOf(R.string.body_text_color,
        R.string.background_color, R.string.border_color, R.string.title_text_color), arrayOf()) {
    /**
     * Null only until onCreate runs. After that it always holds at least one config, which every
     * method reads as configs[0].
     */
    private var skin: WidgetSkin? = null
    private lateinit var skinName: String

    private lateinit var selectorSpinner: Spinner
    private lateinit var textBackgroundSpinner: Spinner
    private lateinit var hideTitleCheckBox: CheckBox
    private lateinit var selectorText: TextView
    private lateinit var textBackgroundText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without a "skinName" argument, which create supplies.
        skinName = arguments!!.getString("skinName")!!
        skin = SkinLoader.loadSkin(requireContext(), skinName)
        // A missing skin is replaced by a fresh one with a single default config, so the
        // configs[0] lookups below succeed.
        if (skin == null) {
            skin = WidgetSkin()
            skin!!.configs.add(WidgetConfig())
        }
        val config = skin!!.configs[0] as WidgetConfig
        // The order must match the labels passed to the base constructor. Unset colors fall back
        // to these defaults; for example, no border color gives "000000".
        colors = arrayOf(config.bodyTextColor ?: "FFFFFF",
                config.backgroundColor ?: "CCCCCC", config.borderColor ?: "000000",
                config.titleFontColor ?: "FFFFFF")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The spinners and checkbox are lateinit and only set in addExtraViews, so they can be
        // touched only after the base dialog is built.
        val dialog = super.onCreateDialog(savedInstanceState)
        val config = skin!!.configs[0] as WidgetConfig
        // Stored names are looked up in the name array, whose positions line up with the label
        // array the spinner shows.
        selectorSpinner.setSelection(getPosInArray(requireContext(), config.selector,
                R.array.selector_name))
        textBackgroundSpinner.setSelection(getPosInArray(requireContext(),
                config.backgroundTextColor, R.array.text_background_name))
        hideTitleCheckBox.isChecked = config.isHideTitle()
        return dialog
    }

    override fun addExtraViews(innerLayout: LinearLayout) {
        selectorText = createLabel(R.string.selector)
        selectorSpinner = createSpinner(R.array.selector_label)
        innerLayout.addView(createLine(selectorText, selectorSpinner),
                ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        textBackgroundText = createLabel(R.string.text_background)
        textBackgroundSpinner = createSpinner(R.array.text_background_label)
        innerLayout.addView(createLine(textBackgroundText, textBackgroundSpinner),
                ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        hideTitleCheckBox = CheckBox(requireContext())
        hideTitleCheckBox.setText(R.string.hide_title)
        innerLayout.addView(hideTitleCheckBox, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    private fun createLine(textView: TextView, spinner: Spinner): LinearLayout {
        // The label column is a fixed 110 dp scaled by density, so the spinners line up across
        // rows; at density 2.0 it is 220 px.
        val labelWidth = (110 * FolderOrganizerApplication.getDensity()).toInt()
        val labelLayoutparams = ViewGroup.LayoutParams(labelWidth, WRAP_CONTENT)
        val valueLayoutparams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        val linearLayout = LinearLayout(requireContext())
        linearLayout.setPadding((8 * FolderOrganizerApplication.getDensity()).toInt(), 0, 0, 0)
        linearLayout.addView(textView, labelLayoutparams)
        linearLayout.addView(spinner, valueLayoutparams)

        return linearLayout
    }

    private fun createSpinner(id: Int): Spinner {
        val spinner = Spinner(requireContext())
        val adapter = ArrayAdapter.createFromResource(requireContext(), id,
                android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        return spinner
    }

    private fun createLabel(id: Int): TextView {
        val textView = TextView(requireContext())
        textView.setText(id)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return textView
    }

    override fun updatePreview() {
        val context = requireContext()
        // The border color (field 2) and the background color (field 1, passed twice) build the
        // body drawable.
        val combinedDrawable = FolderSkinUtils.createBodyDrawable(context,
                editText[2].text.toString(), editText[1].text.toString(),
                editText[1].text.toString(), false)
        innerLayout.background = combinedDrawable
        // The title bar uses the border color; an unparseable value falls back to 0, which is
        // fully transparent.
        titleLayout.setBackgroundColor(parseColor(editText[2], 0))
        titleText.setTextColor(parseColor(editText[3], Color.BLACK))
        // The body text color also colors the extra labels and the checkbox, so they follow the
        // same preview color.
        val color = parseColor(editText[0], Color.BLACK)
        for (i in bodyText.indices) {
            bodyText[i].setTextColor(color)
        }
        selectorText.setTextColor(color)
        textBackgroundText.setTextColor(color)
        hideTitleCheckBox.setTextColor(color)
    }

    // The field holds the color without its leading '#'
    private fun parseColor(e: EditText, defaultValue: Int): Int {
        val str = e.text.toString()
        // Blank input gives the default. Otherwise "#" is prepended, so "FF0000" parses to opaque
        // red, while "XYZ" or " FF0000" makes parseColor throw and also yields the default.
        val hasValue = str.trim { it <= ' ' }.isNotEmpty()
        return try {
            if (hasValue) Color.parseColor("#$str") else defaultValue
        } catch (ex: IllegalArgumentException) {
            defaultValue
        }
    }

    override fun saveSkin() {
        val config = skin!!.configs[0] as WidgetConfig
        // Colors are stored exactly as typed; nothing here checks that they parse.
        config.bodyTextColor = editText[0].text.toString()
        config.backgroundColor = editText[1].text.toString()
        config.borderColor = editText[2].text.toString()
        config.titleFontColor = editText[3].text.toString()

        val resources = requireContext().resources
        // The spinner position indexes the name array, so the label and name arrays must share
        // order and length.
        val names = resources.getStringArray(R.array.selector_name)
        config.selector = names[selectorSpinner.selectedItemPosition]
        val values = resources.getStringArray(R.array.text_background_name)
        config.backgroundTextColor = values[textBackgroundSpinner.selectedItemPosition]
        config.setHideTitle(hideTitleCheckBox.isChecked)
        // Widgets are refreshed only after a successful save. A FileNotFoundException skips the
        // refresh and shows a toast instead.
        try {
            SkinLoader.saveSkin(requireContext(), skin, skinName)
            ChooseHomeThemeDialog.updateAllWidgets(requireContext())
        } catch (e: FileNotFoundException) {
            Toast.makeText(requireContext(), R.string.error_saving_theme, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * Use this rather than the constructor, so the "skinName" argument that onCreate requires
         * is present.
         */
        fun create(skinName: String): HomeThemeDialogCreator {
            val dialogCreator = HomeThemeDialogCreator()
            val bundle = bundleOf("skinName" to skinName)
            dialogCreator.arguments = bundle
            return dialogCreator
        }

        /**
         * Returns the index of the first entry equal to name, or -1 when name is null or not in
         * the array.
         */
        private fun getPosInArray(context: Context, name: String?, id: Int): Int {
            if (name != null) {
                val stringArray = context.resources.getStringArray(id)
                for (i in stringArray.indices) {
                    if (name == stringArray[i]) return i
                }
            }
            return -1
        }
    }
}
