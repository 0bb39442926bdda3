// Stand-in for Groupie's com.xwray.groupie.Group and GroupDataObserver (library not served): a group
// is a run of adapter rows (one Item, or an ExpandableGroup's header and children).
package com.xwray.groupie

interface Group {
    /** Rows this group shows now. */
    val itemCount: Int

    fun getItem(position: Int): Item<*>

    /** Position of the item among this group's rows, or -1. */
    fun getPosition(item: Item<*>): Int

    fun registerGroupDataObserver(groupDataObserver: GroupDataObserver)

    fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver)
}

/**
 * Told of row changes inside a group; positions are relative to that group.
 */
interface GroupDataObserver {
    fun onItemChanged(group: Group, position: Int)

    fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int)

    fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int)
}
