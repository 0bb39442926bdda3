/*
 * Holds one app row: names, launch stats, icon bytes and flags.
 */
package com.talbeTro.lite.db.tables

data class AppRow(
    val dbId: Long? = null,
    val dbLabel: String?,
    val launchCount: Int = 0,
    val dbLastUse: Long? = null,
    val name: String,
    val packageName: String?,
    val image: ByteArray?,
    val isStarred: Boolean = false,
    val disabled: Boolean,
    val installDate: Long?,
    val updateDate: Long?,
    val customIcon: Boolean = false,
    val customName: Boolean = false,
    
    val imageVersion: Int = 0,
) {
    /**
     * Throws NullPointerException while dbId is null, so use only on rows that have one.
     */
    val id: Long
        get() = dbId!!
}
