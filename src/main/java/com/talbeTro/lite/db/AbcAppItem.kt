/*
 * Wraps one application row as a BaseItem whose type is always the application constant, turning
 * the nullable label and last-use columns into non-null values for callers.
 */
package com.talbeTro.lite.db

import com.talbeTro.lite.ItemTypeConstants

data class AbcAppItem(
    override val id: Long,
    val dbLabel: String?,
    override val launchCount: Int,
    val dbLastUse: Long? = null,
    val name: String,
    val packageName: String?,
    override val isStarred: Boolean = false,
    val customIcon: Boolean = false,
    val customName: Boolean = false,
    override val imageVersion: Int
) : BaseItem {

    /**
     * A null stored last use reads as 0 and a null label as an empty string, which toString then
     * returns.
     */
    override val lastUse: Long
        get() = dbLastUse ?: 0

    override val label: String
        get() = dbLabel ?: ""

    override val type: Short
        get() = ItemTypeConstants.APPLICATION

    override fun toString(): String {
        return label
    }

}
