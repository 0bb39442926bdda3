/*
 * A row of a nullable id plus seven Boolean flags that callers must each set.
 */
package com.talbeTro.lite.db.tables

data class DynamicLabelRow(
    val id: Long? = null,
    val apps: Boolean,
    val bookmarks: Boolean,
    val contacts: Boolean,
    val labels: Boolean,
    val shortcuts: Boolean,
    val itemsNoLabels: Boolean,
    val starred: Boolean
)
