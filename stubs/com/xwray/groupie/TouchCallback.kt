// Stand-in for Groupie's com.xwray.groupie.TouchCallback (library not served): an ItemTouchHelper
// callback whose drag and swipe directions come from each row's Item.
package com.xwray.groupie

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

abstract class TouchCallback : ItemTouchHelper.SimpleCallback(0, 0) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            (viewHolder as GroupieViewHolder).getSwipeDirs()

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            (viewHolder as GroupieViewHolder).getDragDirs()
}
