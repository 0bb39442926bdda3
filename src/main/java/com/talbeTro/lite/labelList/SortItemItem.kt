/*
 * Binds one sort-option row in a reorderable list: the name comes from SortStateConstants for the
 * stored value, and pressing the move icon starts a drag through the shared ItemTouchHelper.
 */
package com.talbeTro.lite.labelList

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.ItemTouchHelper
import com.talbeTro.R
import com.talbeTro.lite.sort.SortStateConstants
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class SortItemItem(private val item: Int, private val touchHelper: ItemTouchHelper) : Item() {

	override fun bind(viewHolder: ViewHolder, position: Int) {
		viewHolder.containerView.findViewById<TextView>(R.id.name).setText(SortStateConstants.getResourceId(item))
        val imView = viewHolder.containerView.findViewById<ImageView>(R.id.move_icon)
        imView.setOnTouchListener { _, event ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) touchHelper.startDrag(viewHolder)
            // Returning false leaves the touch unconsumed, so the event still reaches other
            // handlers.
            false
        }
	}

	/**
	 * Only vertical dragging is allowed, so rows can be reordered up and down.
	 */
	override fun getDragDirs(): Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN

	override fun getLayout(): Int = com.talbeTro.lite.R.layout.order_list_row_simple
}
