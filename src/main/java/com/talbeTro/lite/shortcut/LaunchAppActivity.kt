/*
 * Opens another app's launcher activity from the package and class name carried in the starting
 * intent's extras, then closes itself at once. onCreate builds the launch intent and reports a
 * failed start with a toast. It records the launch through the injected database helper on a
 * background coroutine. finish runs on every path, so the activity never stays open.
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

class LaunchAppActivity : Activity() {

    /**
     * Koin resolves this lazily, and the only place it is read is addLaunch.
     */
    private val dbHelper: DatabaseHelperBasic by inject()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setVisible(false)

        val extras = intent.extras
        if (extras != null) {
            val componentPackage = extras.getString("PACKAGE")!!
            val componentClassName = extras.getString("NAME")!!

            val componentIntent = Intent(Intent.ACTION_MAIN)
            componentIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            componentIntent.setClassName(componentPackage, componentClassName)
            // NEW_TASK lets the target start in a task of its own, since this activity finishes
            // right away.
            componentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                startActivity(componentIntent)
            } catch (e: Throwable) {
                showErrorToast()
            }

            // The launch is recorded even when startActivity threw and the toast was shown.
            addLaunch(componentPackage, componentClassName)
        } else {
            showErrorToast()
        }

        finish()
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
