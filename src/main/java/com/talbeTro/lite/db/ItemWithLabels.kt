/*
 * Pairs an item with its label text for list display. The id, label and type getters forward to
 * the item.
 */
package com.talbeTro.lite.db

import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao

/**
 * An item together with the names of the (static) labels it belongs to, joined with ", ".
 */
data class ItemWithLabels(val item: BaseItem, val labelListString: String) {
    val id: Long
        get() = item.id

    val label: String
        get() = item.label

    val type: Short
        get() = item.type

    /** True when other stands for the same item (same type and id), whatever its labels. */
    fun same(other: ItemWithLabels?): Boolean =
        other != null && other.type == type && other.id == id
}

/**
 * Fetches the joined label names for this item's type and id from the DAO, and wraps the item and
 * the names together.
 */
suspend fun BaseItem.toItemWithLabel(appLabelRoomDao: AppLabelRoomDao): ItemWithLabels =
    ItemWithLabels(this, appLabelRoomDao.getLabelListString(type, id))
