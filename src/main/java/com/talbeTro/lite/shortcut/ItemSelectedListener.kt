package com.talbeTro.lite.shortcut

import com.talbeTro.lite.ItemType
import com.talbeTro.lite.db.BaseItem

/**
 * The dialog casts its host activity to this type on each item click.
 */
interface ItemSelectedListener {

    /**
     * @param showText If checkbox "show text label" is set checked.
     */
    fun onItemSelected(item: BaseItem, itemType: ItemType, showText: Boolean)
}
