/*
 * Shows a single-choice list of widget skins, built from bundled asset skins followed by folders
 * in an external skins directory, and hands back the one the user picks. create stores the
 * starting skin and the target fragment. onCreateDialog then builds the adapter and the dialog,
 * and onResume refills the adapter so skins added in the meantime, for example through
 * NewThemeDialog, show up. checkedTheme is the state shared by the row renderer, the item click
 * handler and the OK handler. On OK the pick is either saved directly or returned through
 * onActivityResult, and then every widget is refreshed.
 */
package com.talbeTro.lite.preferences

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetUtils
import com.talbeTro.lite.appwidget.item.ItemWidgetProvider
import com.talbeTro.lite.appwidget.label.LabelWidgetProvider
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.appwidget.skin.ui.SkinInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.io.File
import java.io.IOException

class ChooseHomeThemeDialog : DialogFragment() {

    private val prefs: SharedPreferences by inject()

    private lateinit var arrayAdapter: ArrayAdapter<SkinInfo>

    /**
     * Holds this default only until onCreateDialog overwrites it from the arguments.
     */
    var checkedTheme = "IceCream"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs arguments that contain SKIN, as set by create; otherwise the !! throws.
        checkedTheme = arguments!!.getString(SKIN)!!
        val owner = requireActivity()

        val inflater = LayoutInflater.from(owner)
        // Each row's check mark comes from comparing the skin name with checkedTheme, not from the
        // list's own selection. So a change to checkedTheme followed by notifyDataSetChanged moves
        // the mark.
        arrayAdapter = object : ArrayAdapter<SkinInfo>(owner, R.layout.choose_home_theme_row, getSkinsList(owner)) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: inflater.inflate(R.layout.choose_home_theme_row, parent, false)
                val skinInfo = getItem(position)!!
                val checkedTextView = view.findViewById<CheckedTextView>(com.talbeTro.R.id.text1)
                checkedTextView.text = skinInfo.name
                checkedTextView.isChecked = skinInfo.name == checkedTheme
                val editButton = view.findViewById<TextView>(com.talbeTro.R.id.edit)
                // Visibility is set on every bind because convertView may be a recycled row from
                // an sd-card skin.
                editButton.visibility = if (!skinInfo.isSdCard) View.GONE else View.VISIBLE
                if (skinInfo.isSdCard) {
                    editButton.setOnClickListener {
                        HomeThemeDialogCreator.create(skinInfo.name)
                                .show(fragmentManager!!, "HomeThemeDialogCreator")
                    }
                }
                return view
            }
        }
        // The checked index 0 passed here does not decide which row looks checked; getView does
        // that by name.
        val dialog = AlertDialog.Builder(owner)
                .setTitle(R.string.Widgets_theme)
                .setSingleChoiceItems(arrayAdapter, 0) { _, which ->
                    val skinInfo = arrayAdapter.getItem(which)!!
                    // Only records the choice; nothing is saved until OK is pressed.
                    checkedTheme = skinInfo.name
                    arrayAdapter.notifyDataSetChanged()
                }
                .setPositiveButton(R.string.alert_dialog_ok) { _, _ ->
                    if (targetFragment is PreferencesFromXml) {
                        SkinLoader.saveDefaultHomeTheme(prefs, checkedTheme)
                        (targetFragment as PreferencesFromXml).updateHomePrefsSummary()
                    } else {
                        // This path needs a target fragment, and it returns the skin in the SKIN
                        // extra under the request code given to create.
                        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(SKIN, checkedTheme))
                    }
                    // Runs on both branches, so widgets are redrawn with the new skin either way.
                    updateAllWidgets(owner)
                }
                .setNeutralButton(R.string.alert_dialog_new, null)
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create()
        dialog.setOnShowListener {
            val neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            // Setting the listener on the button itself, after the dialog is shown, replaces the
            // builder's handler. Pressing New therefore opens NewThemeDialog without dismissing
            // this list.
            neutral.setOnClickListener { NewThemeDialog().show(fragmentManager!!, "NewThemeDialog") }
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt from scratch, so removed skins disappear and new ones appear on each
        // resume.
        arrayAdapter.clear()
        for (skinInfo in getSkinsList(requireContext())) {
            arrayAdapter.add(skinInfo)
        }
        arrayAdapter.notifyDataSetChanged()
    }

    class NewThemeDialog : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
                AlertDialog.Builder(requireContext())
                        .setView(LayoutInflater.from(requireContext()).inflate(R.layout.dialog_text_entry, null).apply { findViewById<TextView>(R.id.text_entry_edit).setSelectAllOnFocus(true) })
                        .setTitle(R.string.theme_name)
                        .setPositiveButton(R.string.alert_dialog_ok) { dialog, _ ->
                            val editText = (dialog as AlertDialog).findViewById<TextView>(R.id.text_entry_edit)
                            val text = editText!!.text
                            // An empty name creates nothing, but the dialog still closes.
                            if (!text.isNullOrEmpty()) SkinLoader.createSkin(text.toString())
                        }
                        .setNegativeButton(R.string.alert_dialog_cancel, null)
                        .create()
    }

    companion object {

        const val SKIN = "skin"

        /**
         * Asset skins come first, then directory entries. For example, two asset skins plus one
         * folder give three items, and only the last has isSdCard true. The same name found in
         * both places appears twice. If reading the assets throws IOException, the list holds only
         * the directory entries.
         */
        fun getSkinsList(context: Context): ArrayList<SkinInfo> {
            val skinsList = ArrayList<SkinInfo>()
            try {
                context.assets.list("skins")?.forEach { s: String -> skinsList.add(SkinInfo(s, false)) }
            } catch (ignored: IOException) {
            }
            // A null directory or a null listing adds nothing.
            getDirectory("sdcard/FolderOrganizer/skins")?.list()?.forEach { s: String -> skinsList.add(SkinInfo(s, true)) }

            return skinsList
        }

        fun getDirectory(dir: String): File? {
            // Removed, unmountable, unmounted and read-only storage yield null; any other state
            // goes on to the directory check.
            when (Environment.getExternalStorageState()) {
                Environment.MEDIA_REMOVED, Environment.MEDIA_UNMOUNTABLE, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY -> return null
            }
            return checkDirExists(dir)
        }

        /**
         * Creates the directory when it is missing, and returns null only when creation fails.
         */
        fun checkDirExists(dir: String): File? {
            val directory = File(dir)
            if (!directory.exists()) {
                if (directory.mkdirs()) {
                    return directory
                } else {
                    return null
                }
            } else {
                return directory
            }
        }

        @JvmStatic
        fun create(skin: String, target: Fragment, code: Int): ChooseHomeThemeDialog =
                ChooseHomeThemeDialog().apply {
                    setTargetFragment(target, code)
                    arguments = bundleOf(SKIN to skin)
                }

        @JvmStatic
        fun updateAllWidgets(owner: Context) {
            // Runs the three widget updates one after another in a coroutine that is not tied to
            // the dialog, so they can finish after it closes.
            GlobalScope.launch {
                WidgetUtils.updateAllAppWidget(owner)
                ItemWidgetProvider.updateAllAppWidget(owner, PreferenceManager.getDefaultSharedPreferences(owner))
                LabelWidgetProvider.updateAllAppWidget(owner)
            }
        }
    }
}
