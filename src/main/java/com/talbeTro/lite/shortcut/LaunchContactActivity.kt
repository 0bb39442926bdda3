/*
 * Shows the contact named by the "id" extra, then finishes. With no source bounds it opens the
 * contact through a view intent. Otherwise it pops a large QuickContact card anchored at those
 * bounds, using the "lookupkey" extra.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.QuickContact
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor

class LaunchContactActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setVisible(false)

        val rect = intent.sourceBounds

        // A missing extra gives id 0.
        val id = intent.getLongExtra("id", 0)

        if (rect == null) {
            startActivity(
                    Intent(Intent.ACTION_VIEW, ContactQueryExecutor.createContactUri(id))
            )
        } else {
            val lookupUri = Contacts.getLookupUri(
                    id, intent.getStringExtra("lookupkey")
            )
            QuickContact.showQuickContact(
                    this, rect, lookupUri, QuickContact.MODE_LARGE, null
            )
        }

        finish()
    }
}
