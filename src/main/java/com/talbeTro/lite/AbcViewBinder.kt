package com.talbeTro.lite

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.utils.DividerItemDecoration

object AbcViewBinder {

    fun bindLabels(
        view: TextView,
        cursor: ItemWithLabels
    ) {
        val labelListString = cursor.labelListString
        val starred = cursor.item.isStarred

        // Hidden only when there are no labels and the item is not starred; a starred item with no
        // labels still shows, with just the star.
        if (labelListString != "" || starred) {
            view.visibility = View.VISIBLE
            view.text = labelListString
            // Passing 0 clears the left drawable, so a reused view never keeps a star from an
            // earlier item.
            view.setCompoundDrawablesWithIntrinsicBounds(if (starred) R.drawable.zzz_star else 0, 0, 0, 0)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * The cast fails unless the item animator is a SimpleItemAnimator; without change animations,
     * notifyItemChanged rebinds rows without a cross-fade.
     */
    fun initRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(recyclerView.context)
    ) {
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = layoutManager
        // 1 = vertical orientation
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, 1))
    }
}
