/*
 * Exposes the BaseItem that a list or grid row shows.
 */
package com.talbeTro.lite.shortcut.layoutManager

import com.talbeTro.lite.db.BaseItem

interface HasBaseItem {
    val item: BaseItem
}
