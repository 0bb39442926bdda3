/*
 * Fetches the stored image of one label item synchronously, through the label DAO held by
 * DbImportExport.
 */
package com.talbeTro.lite.db.importExport

import com.talbeTro.lite.db.AbcLabelItem

internal class LabelImageLoader(private val item: AbcLabelItem,
                                private val export: DbImportExport) {
    fun load() =
            export.labelRoomDao.getItemImageSync(item.id)
}
