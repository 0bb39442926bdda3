// Stand-in for Groupie's com.xwray.groupie.GroupAdapter (library not served): a RecyclerView adapter
// over groups (items and expandable groups), one row per visible item, the item's layout as its
// view type. Called members only.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {

    private val groups = ArrayList<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun addAll(groups: Collection<Group>) {
        if (groups.isEmpty()) return
        val oldSize = itemCount
        for (group in groups) {
            group.registerGroupDataObserver(this)
        }
        this.groups.addAll(groups)
        notifyItemRangeInserted(oldSize, itemCount - oldSize)
    }

    /**
     * Replaces the groups; rows are matched by Item.isSameAs and compared by hasSameContentAs, so
     * only rows that came, went, moved or changed are notified.
     */
    fun update(newGroups: Collection<Group>) {
        val oldItems = flatten(groups)
        val newItems = flatten(newGroups)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    newItems[newItemPosition].isSameAs(oldItems[oldItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    newItems[newItemPosition].hasSameContentAs(oldItems[oldItemPosition])
        })
        for (group in groups) {
            group.unregisterGroupDataObserver(this)
        }
        groups.clear()
        groups.addAll(newGroups)
        for (group in groups) {
            group.registerGroupDataObserver(this)
        }
        diff.dispatchUpdatesTo(this)
    }

    private fun flatten(groups: Collection<Group>): List<Item<*>> =
            groups.flatMap { group -> (0 until group.itemCount).map { group.getItem(it) } }

    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    fun getItem(position: Int): Item<*> {
        var start = 0
        for (group in groups) {
            if (position < start + group.itemCount) return group.getItem(position - start)
            start += group.itemCount
        }
        throw IndexOutOfBoundsException("Requested position $position in group adapter but there are only $itemCount items")
    }

    private fun adapterPosition(group: Group): Int {
        var start = 0
        for (g in groups) {
            if (g === group) return start
            start += g.itemCount
        }
        return -1
    }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).asSequence().map { getItem(it) }.first { it.getLayout() == viewType }
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(itemView) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (getItem(position) as Item<VH>).bind(holder, position, onItemClickListener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: VH) {
        (holder.item as Item<VH>?)?.unbind(holder)
    }

    override fun onItemChanged(group: Group, position: Int) {
        notifyItemChanged(adapterPosition(group) + position)
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        notifyItemRangeInserted(adapterPosition(group) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(adapterPosition(group) + positionStart, itemCount)
    }
}
