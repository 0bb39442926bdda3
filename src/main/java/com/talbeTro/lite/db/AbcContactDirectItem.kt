/*
 * Wraps a direct contact action (call, text or email target) as a BaseItem whose type is supplied
 * by the caller rather than fixed, and builds it from a cursor row.
 */
package com.talbeTro.lite.db

import android.database.Cursor
import com.talbeTro.lite.ItemTypeConstants

data class AbcContactDirectItem(
    override val id: Long,
    override val label:String,
    override val launchCount: Int,
    override val lastUse: Long,
    override val type: Short,
    val contactType: Int,
    val contactPersonId: Long,
    val numberOrEmail: String
) : BaseItem {

    // changes every five minutes
    override val imageVersion: Int
        get() = (System.currentTimeMillis() / 1000 / 60 / 5).toInt()

    override fun toString(): String {
        return label
    }

    val actionText: String
        get() = when(type) {
            ItemTypeConstants.CONTACT_NUMBER -> "call"
            ItemTypeConstants.CONTACT_SMS -> "text"
            else -> "email"
        }

    companion object {

        /**
         * Reads fixed column positions: 0 id, 1 label, 2 contact type, 3 number or email, 4 person
         * id; launch count and last use come from the Cursor extensions. A negative id is negated,
         * so -42 becomes 42, and null text becomes "".
         */
        fun createItem(cursor: Cursor, type: Short): AbcContactDirectItem {
            var id = cursor.getLong(0)
            if (id <= 0) id = -id
            val label = cursor.getString(1) ?: ""
            val launchCount = cursor.launchCount
            val lastUse = cursor.lastUse
            val contactType = cursor.getInt(2)
            val contactPersonId = cursor.getLong(4)
            val numberOrEmail = if (cursor.isNull(3)) "" else cursor.getString(3)
            return AbcContactDirectItem(id, label, launchCount, lastUse, type, contactType,
                    contactPersonId, numberOrEmail)
        }
    }

}
