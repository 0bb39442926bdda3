/*
 * Produces share text for a contact by listing each stored phone number or e-mail address on its
 * own line beneath the contact's label.
 */
package com.talbeTro.lite.share

import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.db.AbcContactDirectItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.DirectCallQueryExecutor

class ContactSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        val contacts = dbHelper.getContactDetailCursor(item.id, false)
        val body = StringBuilder()
        for (contact in contacts) {
            // Every detail starts with a line break, then the caller's prefix and one space, so a
            // contact nested under a label sits one step deeper than the label's entries; for
            // example, prefix "  " in plain text gives a line of three spaces, the type name, a
            // space and the value.
            body.append(if (useHtml) "<br>" else "\n")
            body.append(prefix + if (useHtml) "&nbsp;" else " ")
            val detail = contact.item as AbcContactDirectItem
            // CONTACT_EMAIL marks an e-mail address, everything else is a phone number
            if (contact.type == ItemTypeConstants.CONTACT_EMAIL) {
                body.append(DirectCallQueryExecutor.getEmailType(detail.contactType))
            } else {
                body.append(DirectCallQueryExecutor.getNumberType(detail.contactType))
            }
            body.append(" ")
            body.append(detail.numberOrEmail)
        }
        return body.toString()
    }

    override fun getFirstRow(item: BaseItem, useHtml: Boolean): String {
        return item.label
    }

    override fun getSubject(item: BaseItem): String {
        return "Android contact: " + item.label
    }
}
