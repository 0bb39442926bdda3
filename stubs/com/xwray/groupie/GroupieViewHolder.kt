// Stand-in for Groupie's com.xwray.groupie.GroupieViewHolder (library not served): holds the bound
// item and forwards row clicks to the adapter's OnItemClickListener.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Sends row clicks to the adapter's listener; this stub's bind takes no long-click listener,
 * unlike Groupie, which also wires long clicks.
 */
open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    var item: Item<*>? = null
        private set

    private var onItemClickListener: OnItemClickListener? = null

    private val onClickListener = View.OnClickListener { view ->
        val boundItem = item
        val listener = onItemClickListener
        if (boundItem != null && listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(boundItem, view)
        }
    }

    fun bind(item: Item<*>, onItemClickListener: OnItemClickListener?) {
        this.item = item
        if (onItemClickListener != null && item.isClickable()) {
            itemView.setOnClickListener(onClickListener)
            this.onItemClickListener = onItemClickListener
        }
    }

    fun unbind() {
        if (onItemClickListener != null) {
            itemView.setOnClickListener(null)
        }
        item = null
        onItemClickListener = null
    }

    fun getSwipeDirs(): Int = item?.getSwipeDirs() ?: 0

    fun getDragDirs(): Int = item?.getDragDirs() ?: 0
}
