/*
 * Invisible trampoline: reads a shortcut id and intent URI from its extras, hands them with the
 * tap bounds to ItemType.launchShortcut, and closes straight away.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R
import com.talbeTro.lite.db.DatabaseHelperBasic
import org.koin.android.ext.android.inject

/**
 * Target of an item shortcut or widget cell for a stored shortcut (ItemType.Shortcut.createIntent):
 * launches the stored intent and counts the launch.
 */
class LaunchShortcutActivity : Activity() {

    private val dbHelper: DatabaseHelperBasic by inject()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hidden so no window flashes up while the shortcut starts.
        this.setVisible(false)

        // Defaults to -1 when the extra is missing; the launch still goes ahead as long as the URI
        // is present.
        val id = intent.getLongExtra("SHORTCUT_ID", -1L)
        val intentUri = intent.getStringExtra("INTENT_URI")
        if (intentUri != null) {
            ItemType.launchShortcut(this, dbHelper, id, intentUri, intent.sourceBounds)
        } else {
            Toast.makeText(this, R.string.error_while_launching_shortcut, Toast.LENGTH_SHORT).show()
        }

        // Finishes on both paths, so the activity does not stay on the back stack.
        finish()
    }
}
