/*
 * Builds raw SQL over labels2 for the generic item lookups and hands it to LabelRoomDao. One of
 * three base queries is chosen from the flags; text and starred conditions are then appended, and
 * the positional arguments are put in placeholder order. The other lookups forward directly to the
 * DAO.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.sqlite.db.SimpleSQLiteQuery

import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.BaseItem

import java.util.Locale

class LabelQueryExecutor(private val labelRoomDao: LabelRoomDao) : ItemTypeQueryExecutor() {

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        return labelRoomDao.getItemImageSync(item.id)
    }

    override suspend fun createCursor(label: Long?, searchString: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem> {
        // itemsNoLabels takes priority over label. It keeps labels that are not a child in
        // apps_labels of a parent joined from labels2 with id_dynamic null. Otherwise a null label
        // means all labels, and a given label keeps only its children.
        var sql = if (itemsNoLabels) {
            "select * from labels2 l " +
                    "where not exists (select 1 from apps_labels al inner join labels2 lab on al.id_label = lab._id and id_dynamic is null where al.id_label_child = l._id)"
        } else if (label == null) {
            "select * from labels2 l where 1=1"
        } else {
            "select * from labels2 l where exists (select 1 from apps_labels al where al.id_label_child = l._id and al.id_label=?)"
        }

        // Filter the query
        var searchArg: String? = null
        if (searchString != null) {
            // The column is also upper-cased, so the match ignores case; wrapping in % matches
            // anywhere, so "ab" becomes "%AB%".
            val param = searchString.uppercase(Locale.ROOT)
            sql += " and upper(l.label) like ?"
            searchArg = "%$param%"
        }

        // Only Favorites
        if (starred) {
            sql = "$sql and l.starred=1"
        }

        val labelArgs = if (itemsNoLabels || label == null) null else arrayOf(label.toString())
        // Arguments follow placeholder order, label first and then search: label 5 with filter
        // "ab" gives ["5", "%AB%"], and with neither, args stays null.
        val args = if (searchArg == null) labelArgs else (labelArgs ?: emptyArray()) + searchArg
        return labelRoomDao.getItems(SimpleSQLiteQuery(sql, args))
    }

    override suspend fun getItem(id: Long): BaseItem {
        return labelRoomDao.getItem(id)
    }

    suspend fun getAllItemsCursorForNotification(): List<AbcLabelItem> {
        return labelRoomDao.getAllItemsCursorForNotification()
    }

    suspend fun getCheckedCountForNotification(): Int {
        return labelRoomDao.getCheckedCountForNotification()
    }
}
