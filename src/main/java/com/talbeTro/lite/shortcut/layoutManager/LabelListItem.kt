/*
 * Binds a BaseItem into a list row. The label text is always tinted with the given colour. The
 * icon is shown only when the label config's content allows it.
 */
package com.talbeTro.lite.shortcut.layoutManager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbeTro.R
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.AbcContactDirectItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.queryHelper.DirectCallQueryExecutor
import com.talbeTro.lite.shortcut.LabelConfig
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LabelListItem(
        override val item: BaseItem,
        private val labelConfig: LabelConfig,
        private val itemsTextColor: Int
) : SelectableItem(), HasBaseItem {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<TextView>(R.id.text).text = getText(item)
        viewHolder.containerView.findViewById<TextView>(R.id.text).setTextColor(itemsTextColor)

        // A hidden icon is set to GONE so it takes no room in the row, and the image load is
        // skipped.
        val showIcon = labelConfig.content.showIcon

        viewHolder.containerView.findViewById<ImageView>(R.id.image).visibility =
                if (showIcon) View.VISIBLE else View.GONE
        if (showIcon) {
            val image = viewHolder.containerView.findViewById<ImageView>(R.id.image)
            ItemTypeDrawable.loadImage(item, image)
        }
    }

    // Direct contact items get their number or e-mail type appended to the label
    private fun getText(c: BaseItem): String {
        var name = c.label

        // Types 4 and 5 append a number type and type 6 an e-mail type, so the label "Office" with
        // type 4 becomes "Office [<number type>]"; any other type returns the label unchanged. The
        // cast throws ClassCastException if an item of these types is not an AbcContactDirectItem.
        when (c.type.toInt()) {
            4, 5 -> {
                return name + " [" + DirectCallQueryExecutor.getNumberType(
                    (c as AbcContactDirectItem).contactType) + "]"
            }
            6 -> {
                return name + " [" + DirectCallQueryExecutor.getEmailType(
                    (c as AbcContactDirectItem).contactType) + "]"
            }
            else -> return name
        }
    }

    override fun getLayout(): Int {
        return com.talbeTro.lite.R.layout.label_shortcut_list_item
    }
}
