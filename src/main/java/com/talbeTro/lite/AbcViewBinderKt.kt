@file:JvmName("AbcViewBinderKt")

package com.talbeTro.lite

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item

/**
 * Every item must be a SelectableItem or the cast throws. Only rows whose selection actually
 * changes are notified.
 */
fun GroupAdapter<*>.updateSelectedItem(item: SelectableItem?) {
    for (i in 0 until itemCount) {
        val currItem = this.getItem(i) as SelectableItem
        when {
            currItem == item -> {
                currItem.selected = true
                notifyItemChanged(i)
            }
            currItem.selected -> {
                currItem.selected = false
                notifyItemChanged(i)
            }
        }
    }
}

fun GroupAdapter<*>.getSelectedItem(): Item? =
    items().firstOrNull { (it as SelectableItem).selected }

/**
 * Lazy, so getSelectedItem stops reading at the first selected item.
 */
private fun GroupAdapter<*>.items(): Sequence<Item> = sequence {
    for (i in 0 until itemCount) {
        yield(getItem(i) as Item)
    }
}
