/*
 * One list row for an item with labels: bind fills the image, name and label views and marks the
 * row as selected. getId, equals and hashCode give the list an identity derived from the wrapped
 * item.
 */
package com.talbeTro.lite.labelList

import android.widget.ImageView
import android.widget.TextView

import com.talbeTro.R
import com.talbeTro.lite.AbcViewBinder
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.ItemWithLabels
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class GenericMainItem(val item: ItemWithLabels) : SelectableItem() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val baseItem = item.item

        // Get the ImageView for the image
        val imageView = viewHolder.containerView.findViewById<ImageView>(R.id.image)
        ItemTypeDrawable.loadImage(baseItem, imageView)

        // Get the TextView for the name
        val nameView = viewHolder.containerView.findViewById<TextView>(R.id.name)
        // Set the name
        nameView.text = item.label

        // Get the TextView for the labels
        val labelsView = viewHolder.containerView.findViewById<TextView>(R.id.labels)
        AbcViewBinder.bindLabels(labelsView, item)

        viewHolder.itemView.isSelected = selected
    }

    override fun getId(): Long {
        // Computed in Int before widening to Long. For example, type 2 and id 5 give 100002 + 50 =
        // 100052.
        return ((item.type + 100000) + 10 * item.id).toLong()
    }

    override fun getLayout(): Int {
        return com.talbeTro.lite.R.layout.app_row
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GenericMainItem

        if (item != other.item) return false
        // Selection counts toward equality, so the same item compares unequal when one row is
        // selected and the other is not.
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses only item, which stays consistent with equals because equal rows always have equal
        // items.
        return item.hashCode()
    }
}
