// Stand-in for Groupie's com.xwray.groupie.ExpandableGroup (library not served): a header row and
// child groups shown only while expanded; toggling and adding/removing children tell the adapter
// which rows came or went.
package com.xwray.groupie

open class ExpandableGroup @JvmOverloads constructor(
        private val parent: Group,
        isExpanded: Boolean = false
) : Group, GroupDataObserver {

    var isExpanded: Boolean = isExpanded
        private set

    private val children = ArrayList<Group>()
    private var parentDataObserver: GroupDataObserver? = null

    init {
        parent.registerGroupDataObserver(this)
        (parent as ExpandableItem).setExpandableGroup(this)
    }

    open fun onToggleExpanded() {
        val oldSize = itemCount
        isExpanded = !isExpanded
        val newSize = itemCount
        if (oldSize > newSize) {
            parentDataObserver?.onItemRangeRemoved(this, newSize, oldSize - newSize)
        } else {
            parentDataObserver?.onItemRangeInserted(this, oldSize, newSize - oldSize)
        }
    }

    fun addAll(groups: Collection<Group>) {
        if (groups.isEmpty()) return
        val oldSize = itemCount
        for (group in groups) {
            group.registerGroupDataObserver(this)
        }
        children.addAll(groups)
        if (isExpanded) {
            parentDataObserver?.onItemRangeInserted(this, oldSize, itemCount - oldSize)
        }
    }

    fun removeAll(groups: Collection<Group>) {
        if (groups.isEmpty() || !children.containsAll(groups)) return
        for (group in groups) {
            val position = itemCountBefore(group)
            children.remove(group)
            group.unregisterGroupDataObserver(this)
            if (isExpanded) {
                parentDataObserver?.onItemRangeRemoved(this, position, group.itemCount)
            }
        }
    }

    /** The header row, plus the children's rows while expanded. */
    override val itemCount: Int
        get() = parent.itemCount + if (isExpanded) children.sumOf { it.itemCount } else 0

    override fun getItem(position: Int): Item<*> {
        if (position < parent.itemCount) return parent.getItem(position)
        var start = parent.itemCount
        if (isExpanded) {
            for (child in children) {
                if (position < start + child.itemCount) return child.getItem(position - start)
                start += child.itemCount
            }
        }
        throw IndexOutOfBoundsException("Wanted item at $position but there are only $itemCount items")
    }

    override fun getPosition(item: Item<*>): Int {
        val inParent = parent.getPosition(item)
        if (inParent >= 0) return inParent
        if (isExpanded) {
            var start = parent.itemCount
            for (child in children) {
                val inChild = child.getPosition(item)
                if (inChild >= 0) return start + inChild
                start += child.itemCount
            }
        }
        return -1
    }

    /** Rows before the given child (or 0 for the header). */
    private fun itemCountBefore(group: Group): Int {
        if (group === parent) return 0
        var count = parent.itemCount
        for (child in children) {
            if (child === group) return count
            count += child.itemCount
        }
        return count
    }

    /** A child's rows are the group's rows only while they show. */
    private fun shows(group: Group) = group === parent || isExpanded

    override fun onItemChanged(group: Group, position: Int) {
        if (shows(group)) parentDataObserver?.onItemChanged(this, itemCountBefore(group) + position)
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        if (shows(group)) parentDataObserver?.onItemRangeInserted(this, itemCountBefore(group) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        if (shows(group)) parentDataObserver?.onItemRangeRemoved(this, itemCountBefore(group) + positionStart, itemCount)
    }

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        parentDataObserver = groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        if (parentDataObserver === groupDataObserver) parentDataObserver = null
    }
}
