/*
 * Wraps one contact row as a starrable BaseItem of the contact type. Its image version comes from
 * the clock: 600000 ms gives 600 s, then 10 min, then 5 minutes divided into 2.
 */
package com.talbeTro.lite.db

import com.talbeTro.lite.ItemTypeConstants

data class AbcContactItem(
    override val id: Long,
    override val label: String,
    override val launchCount: Int,
    override val lastUse: Long,
    val contactPersonId: Long,
    override val isStarred: Boolean
) : BaseItem {

    // changes every five minutes
    override val imageVersion: Int
        get() = (System.currentTimeMillis() / 1000 / 60 / 5).toInt()

    override val type: Short
        get() = ItemTypeConstants.CONTACT

    override fun toString(): String {
        return label
    }
}
