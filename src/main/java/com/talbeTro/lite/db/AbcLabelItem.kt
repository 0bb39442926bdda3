package com.talbeTro.lite.db

import com.talbeTro.lite.ItemTypeConstants

/**
 * @param id database id
 * @param label the name to display
 * @param dbLastUse null if never used, else the last time used
 * @param labelIcon can be null
 *
 */
data class AbcLabelItem(
    override val id: Long,
    override val label: String,
    override val launchCount: Int,
    val dbLastUse: Long?,
    val labelIcon: Int?,
    val labelLayout: Int,
    override val isStarred: Boolean,
    val dynamicLabelId: Long?,
    val sortState: String?,
    val toolbar: Boolean,
    val multiIcon: Boolean,
    override val imageVersion: Int,

    ) : BaseItem {

    /** if never used, then 0. Else the last time used. */
    override val lastUse: Long
        get() =
            dbLastUse ?: 0

    /**
     * Fixed type code 3 identifies label items; AbcShorcutItem returns 7, so BaseItem users can
     * distinguish them.
     */
    override val type: Short
        get() = ItemTypeConstants.LABEL

    /**
     * Only the label is returned, so text rendering shows the name.
     */
    override fun toString(): String {
        return label
    }
}
