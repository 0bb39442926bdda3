/*
 * Carries one shortcut's stored fields: uri, optional label, image, usage stats and star flag.
 */
package com.talbeTro.lite.db.tables

data class ShortcutRow(
        val dbid: Long? = null,
        val dbLabel: String?,
        val launchCount: Int = 0,
        val dbLastUse: Long? = null,
        val uri: String,
        val image: ByteArray?,
        val isStarred: Boolean,
        val installDate: Long? = null,
        val imageVersion: Int = 0)
{
    /**
     * Throws NullPointerException if dbid is null.
     */
    val id : Long
        get() = dbid!!
}
