/*
 * Looks up item positions within a label and the highest position in use.
 */
package com.talbeTro.lite.sort

import kotlin.math.max

class ItemsOrderInLabel(val items: List<ItemOrderInLabel>) {

    fun getOrderInLabel(type: Short, id: Long): Int {
        // Returns 0 when no entry matches both type and id.
        return items.firstOrNull { it.type == type && it.id == id }?.sortOrder ?: 0
    }

    fun getMaxOrder(startValue: Int): Int {
        val currentOrderValues = items.map { it.sortOrder }
        // An empty list counts as 0, so a start of -1 yields 0; orders 3 and 7 with a start of 5
        // yield 7.
        val maxCurrentValue = currentOrderValues.maxOrNull() ?: 0
        return max(startValue, maxCurrentValue)
    }
}
