/*
 * Shows the preferences screen by making a PreferencesFromXml fragment the activity's whole
 * content.
 */
package com.talbeTro.lite.preferences

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Settings screen: hosts the PreferencesFromXml fragment.
 */
class MySettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would stack a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PreferencesFromXml())
                .commit()
        }
    }
}
