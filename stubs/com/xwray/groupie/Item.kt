// Stand-in for Groupie's com.xwray.groupie.Item (library not served): one adapter row, a group of
// itself. Called members only.
package com.xwray.groupie

import android.view.View
import java.util.concurrent.atomic.AtomicLong

abstract class Item<VH : GroupieViewHolder>(private val itemId: Long) : Group {

    /** Every item gets its own id unless a subclass gives one. */
    constructor() : this(ID_COUNTER.decrementAndGet())

    private var parentDataObserver: GroupDataObserver? = null

    abstract fun bind(viewHolder: VH, position: Int)

    /** The row's layout resource; also its view type. */
    abstract fun getLayout(): Int

    open fun getId(): Long = itemId

    open fun getSwipeDirs(): Int = 0

    open fun getDragDirs(): Int = 0

    open fun isClickable(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    /**
     * The adapter's bind: the holder takes the item and click listener first, so a listener the
     * item sets in bind wins.
     */
    fun bind(viewHolder: VH, position: Int, onItemClickListener: OnItemClickListener?) {
        viewHolder.bind(this, onItemClickListener)
        bind(viewHolder, position)
    }

    open fun unbind(viewHolder: VH) {
        viewHolder.unbind()
    }

    /** Same row (for updates): same layout and id. */
    open fun isSameAs(other: Item<*>): Boolean = getLayout() == other.getLayout() && getId() == other.getId()

    /** Same content (for updates): equals. */
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    override val itemCount: Int
        get() = 1

    override fun getItem(position: Int): Item<*> {
        if (position == 0) return this
        throw IndexOutOfBoundsException("Wanted item at position $position but an Item is a Group of size 1")
    }

    override fun getPosition(item: Item<*>): Int = if (item === this) 0 else -1

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        parentDataObserver = groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        if (parentDataObserver === groupDataObserver) parentDataObserver = null
    }

    companion object {
        private val ID_COUNTER = AtomicLong(0)
    }
}
