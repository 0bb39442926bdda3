/*
 * Records an item's type, id and sort position inside a label.
 */
package com.talbeTro.lite.sort

class ItemOrderInLabel(
        val type: Short,
        val id: Long, //item id
        val sortOrder: Int
)
