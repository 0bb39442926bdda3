/*
 * Builds raw SQL over shortcuts2 for the generic item lookups and runs it through ShortcutRoomDao,
 * selecting a subset of columns. Starred, label-link and text conditions are appended to a "where
 * 1=1" base, and the arguments are ordered to match their placeholders.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.sqlite.db.SimpleSQLiteQuery

import com.talbeTro.lite.db.BaseItem

import java.util.Locale

class ShortcutQueryExecutor(private val shortcutRoomDao: ShortcutRoomDao) : ItemTypeQueryExecutor() {

    override suspend fun getItem(id: Long): BaseItem {
        return shortcutRoomDao.getItem(id)
    }

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        return shortcutRoomDao.getItemImageSync(item.id)
    }


   override suspend fun createCursor(label: Long?, searchString: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem> {
        val labelArgs = if (itemsNoLabels || label == null) null else arrayOf(label.toString())
        
        val sql = StringBuilder("select _id, label, launch, last_launch, intent_uri, starred, image_version from shortcuts2 s where 1=1 ")
        if (starred){
            sql.append(" and s.starred = 1 ")
        }
        if(itemsNoLabels){
            // itemsNoLabels takes priority over label: it keeps only shortcuts with no apps_labels
            // row at all, and the label value is ignored.
            sql.append("and not exists (select 1 from apps_labels al where s._id = al.id_shortcut)")
        } else if (label != null){
            sql.append("and exists (select 1 from apps_labels al where s._id = al.id_shortcut and id_label=?)")
        }

       // Filter the query
        var args = labelArgs
        if (searchString != null) {
           sql.append(" and s.label like ?")
           val param = searchString.uppercase(Locale.ROOT)
           // When present, the label argument comes before the search one, matching placeholder
           // order; the filter is upper-cased and wrapped in %.
           args = (labelArgs ?: emptyArray()) + "%$param%"
        }

        val resultSql = sql.toString()
        return shortcutRoomDao.getItems(SimpleSQLiteQuery(resultSql, args))
    }



}
