/*
 * A common read-only view of every listed row, so lists and image caches can treat apps, contacts,
 * labels and the other kinds alike.
 */
package com.talbeTro.lite.db

/**
 * One row shown by the app, whatever its kind: the type codes are 0 app, 1 bookmark, 2 contact,
 * 3 label, 4 call, 5 sms, 6 email, 7 shortcut.
 */
interface BaseItem {
    val id: Long
    val label: String
    val launchCount: Int
    /** 0 when never used. */
    val lastUse: Long
    val type: Short
    /** Items that cannot be starred read as not starred. */
    val isStarred: Boolean
        get() = false
    /** Changes whenever the item's image changes, so image caches can tell versions apart. */
    val imageVersion: Int
}
