/*
 * Shows an informational dialog with a "don't show again" checkbox that stores its state in
 * SharedPreferences under a caller-given key. show() skips the dialog when that key already reads
 * true in the passed prefs, or when a fragment tagged with the key is present. Otherwise it
 * attaches the key, title and message as arguments and shows the dialog with the key as its tag.
 */
package com.talbeTro.lite.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.R
import com.talbeTro.utils.arg
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject

class SimpleDialogOneShoot : DialogFragment() {
    private val prefs: SharedPreferences by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val args = arg<SimpleDialogOneShootArgs>()

        val view = LayoutInflater.from(activity).inflate(R.layout.simple_dialog_one_shoot, null)
        view.findViewById<TextView>(com.talbeTro.R.id.message).setText(args.message)
        view.findViewById<CheckBox>(com.talbeTro.R.id.dontShowAgain)
            .setOnCheckedChangeListener { _, isChecked ->
                prefs.edit {
                    putBoolean(args.prefKey, isChecked)
                }
            }

        return AlertDialog.Builder(activity)
            .setTitle(args.title)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .setView(view)
            .create()
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, prefKey: String, title: Int, message: Int, prefs: SharedPreferences) {
            // A missing key reads as false, meaning the dialog still shows, unless it is already
            // showing.
            if (!prefs.getBoolean(prefKey, false) && activity.supportFragmentManager.findFragmentByTag(prefKey) == null) {
                val dlg = SimpleDialogOneShoot()
                dlg.arg(SimpleDialogOneShootArgs(prefKey, title, message))
                // showNow commits at once, so an immediate second show() finds the tag and returns
                // without adding another dialog.
                dlg.showNow(activity.supportFragmentManager, prefKey)
            }
        }
    }
}
