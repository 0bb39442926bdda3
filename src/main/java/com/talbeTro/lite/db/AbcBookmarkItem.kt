/*
 * Wraps one bookmark row as a BaseItem whose type is always the bookmark constant; toString
 * returns the label, so printing an item shows its name.
 */
package com.talbeTro.lite.db

import com.talbeTro.lite.ItemTypeConstants

data class AbcBookmarkItem(
    override val id: Long,
    override val label:String,
    override val launchCount: Int,
    override val lastUse: Long,
    val bookmarkUrl:String?,
    override val isStarred: Boolean,
    override val imageVersion: Int
) : BaseItem {

    override val type: Short
        get() = ItemTypeConstants.BOOKMARK

    override fun toString(): String {
        return label
    }

}
