/*
 * Binds a BaseItem into a grid cell. It loads the item's icon into the image view. When the label
 * config's content allows text, it also shows the item's label, tinted only when a text colour was
 * given.
 */
package com.talbeTro.lite.shortcut.layoutManager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbeTro.R
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.shortcut.LabelConfig
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LabelGridItem(
        override val item: BaseItem,
        private val labelConfig: LabelConfig,
        private val itemsTextColor: Int?
) : SelectableItem(), HasBaseItem {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val image = viewHolder.containerView.findViewById<ImageView>(R.id.image)
        ItemTypeDrawable.loadImage(item, image)

        // When text is hidden, the view is set to GONE so it takes no room in the cell, and the
        // label and colour steps below are skipped.
        val showText = labelConfig.content.showText
        viewHolder.containerView.findViewById<TextView>(R.id.text).visibility =
                if (showText) View.VISIBLE else View.GONE

        if (showText) {
            val text = item.label
            viewHolder.containerView.findViewById<TextView>(R.id.text).text = text
            if (itemsTextColor != null) {
                viewHolder.containerView.findViewById<TextView>(R.id.text).setTextColor(itemsTextColor)
            }
        }
    }

    override fun getLayout(): Int {
        return com.talbeTro.lite.R.layout.label_shortcut_grid_item
    }
}
