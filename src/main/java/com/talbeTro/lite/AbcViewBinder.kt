/*
 * Shows label text and a star icon in a TextView, sets up RecyclerViews, and adds single-selection
 * helpers to Groupie's GroupAdapter. The selection helpers cast every adapter item to
 * SelectableItem, so they work only on adapters that hold nothing else. The selected flag lives on
 * the items themselves, and updateSelectedItem keeps at most one of them set.
 */
package com.talbeTro.lite

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.utils.DividerItemDecoration
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item

object AbcViewBinder {

    fun bindLabels(
        view: TextView,
        itemWithLabels: ItemWithLabels
    ) {
        val labelListString = itemWithLabels.labelListString
        val starred = itemWithLabels.item.isStarred

        // The view is shown when there is label text or the item is starred; for example, no
        // labels but starred shows only the star with empty text.
        if (labelListString != "" || starred) {
            view.visibility = View.VISIBLE
            view.text = labelListString
            // A resource id of 0 sets no drawable, so a recycled view of an unstarred item loses
            // any star left from earlier.
            view.setCompoundDrawablesWithIntrinsicBounds(if (starred) R.drawable.zzz_star else 0, 0, 0, 0)
        } else {
            view.visibility = View.GONE
        }
    }

    fun initRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(recyclerView.context)
    ) {
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL))
    }
}

fun GroupAdapter<*>.updateSelectedItem(item: SelectableItem?) {
    // The item matching by == is marked selected, and any other selected item is cleared; passing
    // null clears all. Only rows whose flag changes are notified.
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

/**
 * Returns the first selected item, or null if none; the sequence is lazy, so the scan stops at the
 * first match.
 */
fun GroupAdapter<*>.getSelectedItem(): Item? =
    items().firstOrNull { (it as SelectableItem).selected }

private fun GroupAdapter<*>.items(): Sequence<Item> = sequence {
    for (i in 0 until itemCount) {
        yield(getItem(i) as Item)
    }
}
