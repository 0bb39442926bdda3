/*
 * Holds one row linking a label to a single member item, with a nullable id column for each kind
 * of item. The companion's create builds such a row from an item type code and an id, leaving the
 * non-matching id columns null and sortOrder at zero.
 */
package com.talbeTro.lite.db.tables

import com.talbeTro.lite.ItemTypeConstants

data class ItemLabelRow(
        val id: Long? = null,
        val labelId: Long,
        val appId: Long?,
        val bookmarkId: Long?,
        val contactId: Long?,
        val childLabelId: Long?,
        val contactId2: Long?,
        val shortcutId: Long?,
        val directCallId: Long?,
        val directSmsId: Long?,
        val directEmailId: Long?,
        val sortOrder: Int) {
    companion object {
        // itemType selects which id column receives abcId
        fun create(labelId: Long, itemType: Short, abcId: Long) : ItemLabelRow {
            // With itemType CONTACT and abcId 7, both contactId and contactId2 become 7 and every
            // other id column is null. A type matching no constant leaves all id columns null, so
            // only labelId is set. The row id is always null here.
            return ItemLabelRow(
                    id = null,
                    labelId = labelId,
                    appId = if (itemType == ItemTypeConstants.APPLICATION) abcId else null,
                    bookmarkId = if (itemType == ItemTypeConstants.BOOKMARK) abcId else null,
                    contactId = if (itemType == ItemTypeConstants.CONTACT) abcId else null,
                    childLabelId = if (itemType == ItemTypeConstants.LABEL) abcId else null,
                    contactId2 = if (itemType == ItemTypeConstants.CONTACT) abcId else null,
                    shortcutId = if (itemType == ItemTypeConstants.SHORTCUT) abcId else null,
                    directCallId = if (itemType == ItemTypeConstants.CONTACT_NUMBER) abcId else null,
                    directSmsId = if (itemType == ItemTypeConstants.CONTACT_SMS) abcId else null,
                    directEmailId = if (itemType == ItemTypeConstants.CONTACT_EMAIL) abcId else null,
                    sortOrder = 0
            )

        }
    }
}
