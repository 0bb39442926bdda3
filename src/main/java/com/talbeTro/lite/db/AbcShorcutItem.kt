/*
 * Wraps a stored shortcut row as a BaseItem, turning its nullable label and last-use columns into
 * an empty string and zero.
 */
package com.talbeTro.lite.db

import com.talbeTro.lite.ItemTypeConstants

data class AbcShorcutItem(
    override val id: Long,
    val dbLabel: String?,
    override val launchCount: Int = 0,
    val dbLastUse: Long? = null,
    val uri: String,
    override val isStarred: Boolean,
    override val imageVersion: Int,

    ) : BaseItem {

    override val lastUse: Long
        get() =
            dbLastUse ?: 0

    override val label: String
        get() = dbLabel ?: ""

    override val type: Short
        get() = ItemTypeConstants.SHORTCUT

    /**
     * Returns the label, so a shortcut with no stored label prints as an empty string.
     */
    override fun toString(): String {
        return label
    }

}
