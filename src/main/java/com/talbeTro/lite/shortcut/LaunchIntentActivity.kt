/*
 * Launches either a component named by the PACKAGE and NAME extras or a parcelled intent from the
 * intentToLaunch extra, then finishes. The component path matches LaunchAppActivity and logs the
 * launch through the injected helper. The parcelled path keeps the caller's source bounds, removes
 * URI grant flags and starts the intent only when isLaunchable allows it. Every failure shows the
 * same error toast.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class LaunchIntentActivity : Activity() {
    private val dbHelper: DatabaseHelperBasic by inject()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setVisible(false)

        val extras = intent.extras
        if (extras != null) {
            val componentPackage = extras.getString("PACKAGE")
            // A null PACKAGE selects the parcelled-intent path below.
            if (componentPackage != null) {
                val componentClassName = extras.getString("NAME")!!

                val componentIntent = Intent(Intent.ACTION_MAIN)
                componentIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                componentIntent.setClassName(componentPackage, componentClassName)
                componentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    startActivity(componentIntent)
                } catch (e: Throwable) {
                    showErrorToast()
                }

                // Recorded on a background coroutine even when the start failed.
                addLaunch(componentPackage, componentClassName)
            } else {
                val intentToLaunch = extras.getParcelable<Intent>("intentToLaunch")!!
                intentToLaunch.sourceBounds = intent.sourceBounds
                // Clears the read, write, persistable and prefix URI grant bits, so starting this
                // intent passes on no URI permission grants.
                intentToLaunch.flags = intentToLaunch.flags and (
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                        ).inv()
                if (isLaunchable(intentToLaunch)) {
                    // Unresolved intents pass the check, so a target that is gone fails here.
                    try {
                        startActivity(intentToLaunch)
                    } catch (e: Throwable) {
                        showErrorToast()
                    }
                } else {
                    showErrorToast()
                }
            }
        } else {
            showErrorToast()
        }

        finish()
    }

    private fun isLaunchable(target: Intent): Boolean {
        // Resolves with no flags. A target in another package passes, and a target in this package
        // passes only if its activity is exported. Example: an unexported activity of this app
        // resolves here and the method returns false.
        val info = packageManager.resolveActivity(target, 0)?.activityInfo ?: return true
        return info.packageName != packageName || info.exported
    }

    private fun showErrorToast() {
        Toast.makeText(
                this,
                R.string.error_while_launching_activity,
                Toast.LENGTH_SHORT
        ).show()
    }

    private fun addLaunch(packageName: String, className: String) {
        GlobalScope.launch {
            dbHelper.addLaunch(packageName, className)
        }
    }
}
