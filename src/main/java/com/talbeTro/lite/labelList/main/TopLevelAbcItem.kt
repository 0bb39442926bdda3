/*
 * Renders one Groupie row for an item together with its labels, and lets the row's owning
 * ExpandableGroup open or close its children. bind fills the image, name, label text, selection
 * state and a static expand/collapse icon. A row click toggles the group and plays the matching
 * animated icon. The context-menu button only calls the supplied callback. The group must be
 * handed in through setExpandableGroup before bind runs, because bind reads it.
 */
package com.talbeTro.lite.labelList.main

import android.graphics.drawable.Animatable
import android.widget.ImageView
import android.widget.TextView
import com.talbeTro.R
import com.talbeTro.lite.AbcViewBinder
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.ItemWithLabels
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class TopLevelAbcItem(var item: ItemWithLabels, private val onClick: () -> Unit)
    : SelectableItem(), ExpandableItem {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        ItemTypeDrawable.loadImage(item.item, viewHolder.containerView.findViewById<ImageView>(R.id.image))
        viewHolder.containerView.findViewById<TextView>(R.id.name).text = item.label
        AbcViewBinder.bindLabels(viewHolder.containerView.findViewById<TextView>(R.id.labels), item)
        viewHolder.itemView.isSelected = selected
        // The static icon mirrors the group state at bind time, so a rebound row shows the right
        // arrow without animating.
        viewHolder.containerView.findViewById<ImageView>(R.id.expand_icon).setImageResource(
            if (expandableGroup.isExpanded)
                com.talbeTro.lite.R.drawable.zzz_collapse
            else
                com.talbeTro.lite.R.drawable.zzz_expand)

        viewHolder.itemView.setOnClickListener {
            // The value is captured before the toggle. For example, false (collapsed) becomes
            // expanded, so the collapse animation is chosen.
            val expanded = expandableGroup.isExpanded
            expandableGroup.onToggleExpanded()

            val expandIcon = viewHolder.containerView.findViewById<ImageView>(R.id.expand_icon)
            expandIcon.setImageResource(
                if (!expanded)
                // expanded holds the state before the toggle
                    com.talbeTro.lite.R.drawable.zzz_collapse_animated
                else
                    com.talbeTro.lite.R.drawable.zzz_expand_animated)
            (expandIcon.drawable as Animatable).start()
        }
        viewHolder.containerView.findViewById<ImageView>(R.id.contextMenuButton).setOnClickListener {
            onClick.invoke()
        }
    }
    /**
     * This is lateinit, so reading it in bind or in the click listener before setExpandableGroup
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup
    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        this.expandableGroup = onToggleListener
    }

    override fun getId(): Long {
        // The database item id also serves as this row's Groupie id.
        return item.id
    }

    override fun getLayout(): Int = com.talbeTro.lite.R.layout.label_row_with_icon
}
