/*
 * Holds a bookmark row's optional id, icon bytes and starred flag.
 */
package com.talbeTro.lite.db.tables

data class BookmarkRow(
    val dbId: Long? = null,
    val image: ByteArray?,
    val isStarred: Boolean,

    val imageVersion: Int = 0,
)
