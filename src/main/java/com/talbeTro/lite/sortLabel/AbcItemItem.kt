/*
 * Binds a stored item to a row of a reorderable list, showing its label and its type's bitmap and
 * wiring the row's move icon to an ItemTouchHelper. Pressing the icon starts a drag at once, and
 * rows move only up or down.
 */
package com.talbeTro.lite.sortLabel

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.ItemTouchHelper

import com.talbeTro.R
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.db.BaseItem
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import kotlinx.coroutines.runBlocking

internal class AbcItemItem(private val item: BaseItem, private val touchHelper: ItemTouchHelper) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<TextView>(R.id.name).text = item.label
        // runBlocking holds the bind call until the bitmap is ready, so a slow load stalls the
        // bind.
        viewHolder.containerView.findViewById<ImageView>(R.id.image).setImageBitmap(runBlocking { ItemTypeDrawable.getBitmap(viewHolder.containerView.context, item) })
        // Pressing the handle starts the drag right away instead of waiting for a long press.
        viewHolder.containerView.findViewById<ImageView>(R.id.move_icon).setOnTouchListener({ _, event ->
            if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN){
                touchHelper.startDrag(viewHolder)
            }
            // Returning false leaves the touch event unconsumed.
            false
        })
    }

    override fun getDragDirs(): Int {
        return ItemTouchHelper.UP or ItemTouchHelper.DOWN
    }

    override fun getLayout(): Int {
        return com.talbeTro.lite.R.layout.order_list_row
    }


}
