package com.talbeTro.lite.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import android.preference.PreferenceManager
import com.talbeTro.BuildConfig
import com.talbeTro.lite.R

/**
 * Shows what changed when the app version differs from the one saved at the previous start, and
 * tells whether the Android version changed since it was last saved.
 */
class ChangeLogDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.changelog_title, BuildConfig.VERSION_NAME))
            .setMessage(R.string.changelog_message)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create()
    }

    companion object {
        private const val VERSION_KEY = "changelog_version"
        private const val ANDROID_VERSION_KEY = "changelog_android_version"

        private fun prefs(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        /** The version saved by [saveVersion], -1 when none has been saved yet. */
        @JvmStatic
        fun getCurrentVersion(context: Context): Int = prefs(context).getInt(VERSION_KEY, -1)

        @JvmStatic
        fun saveVersion(context: Context) {
            prefs(context).edit { putInt(VERSION_KEY, BuildConfig.VERSION_CODE) }
        }

        /** Shows the dialog once per new version: the new version is saved when shown. */
        @JvmStatic
        fun showDialogIfVersionChanged(activity: FragmentActivity) {
            if (getCurrentVersion(activity) != BuildConfig.VERSION_CODE) {
                saveVersion(activity)
                ChangeLogDialog().show(activity.supportFragmentManager, "changelog")
            }
        }

        /** True when the Android version differs from the one saved by [saveAndroidVersion], or none was saved. */
        @JvmStatic
        fun isAndroidVersionChanged(context: Context): Boolean =
            prefs(context).getInt(ANDROID_VERSION_KEY, -1) != Build.VERSION.SDK_INT

        @JvmStatic
        fun saveAndroidVersion(context: Context) {
            prefs(context).edit { putInt(ANDROID_VERSION_KEY, Build.VERSION.SDK_INT) }
        }
    }
}
