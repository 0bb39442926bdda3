/*
 * Supplies label-based id filters for query executors by reading item ids from the apps_labels
 * table through appLabelRoomDao. The public getIds turns the id list into an SQL fragment, either
 * ids in one label or ids outside every non-dynamic label, and getFilter appends a
 * case-insensitive LIKE on a column. Both lower-level queries return null instead of an empty
 * list, and the callers read null as no labelled items.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.talbeTro.lite.db.DatabaseHelperBasic
import java.util.Locale

/**
 * Appended after the item's column, giving select $dbField from apps_labels where $dbField is not
 * null and id_label=?.
 */
private const val IDS_SELECTION = " is not null and id_label=?"

abstract class IdBasedQueryExecutor : ItemTypeQueryExecutor() {
    abstract val appLabelRoomDao : AppLabelRoomDao

    //itemsNoLabels = false -> idLabel obbligatorio
    suspend fun getIds(id: Long?, itemType: Short, filterField: String, itemsNoLabels: Boolean): String? {
        val ids: String?
        if (!itemsNoLabels) {
            ids = if (id == null) {
                return ""
            } else {
                this.getIds(id, itemType)

            }
            return if (ids != null) "$filterField in ($ids)" else null
        } else {
            ids = this.getIds(itemType)
            return if (ids != null) "$filterField not in ($ids)" else ""
        }

    }

    /**
     * The join on labels2 keeps ids that sit only in dynamic labels out of the result.
     */
    internal suspend fun getIds(itemType: Short): String? {
        val dbField = DatabaseHelperBasic.getDbField(itemType)
        val querySql =
            "select $dbField from apps_labels a inner join labels2 l on a.id_label=l._id where $dbField is not null and l.id_dynamic is null"
        val query: SupportSQLiteQuery = SimpleSQLiteQuery(querySql)
        val ids : List<Long> = appLabelRoomDao.getLongs(query)
        return if (ids.isEmpty())
            null
        else ids.joinToString(",")
    }

    suspend fun getIds(id: Long, itemType: Short): String? {
        val dbField = DatabaseHelperBasic.getDbField(itemType)
        val querySql =
            "select $dbField from apps_labels where $dbField $IDS_SELECTION"
        val query: SupportSQLiteQuery = SimpleSQLiteQuery(querySql, arrayOf(id.toString()))
        val ids : List<Long> = appLabelRoomDao.getLongs(query)
        return if (ids.isEmpty())
            null
        else ids.joinToString(",")
    }

    /**
     * Never returns null: filter x, search o'neil and column name give x and upper(name) like
     * '%O''NEIL%'; with no search, a null filter becomes an empty string.
     */
    fun getFilter(firstFilter: String?, searchString: String?, column: String): String? {
        var firstFilter = firstFilter
        if (searchString != null) {
            // quotes are doubled so the search text stays inside the SQL literal
            val searchString = searchString.uppercase(Locale.ROOT).replace("'", "''")
            val searchFilter = " upper($column) like '%$searchString%'"

            if (firstFilter != null && firstFilter.isNotEmpty()) {
                firstFilter += " and $searchFilter"
            } else {
                firstFilter = searchFilter
            }
        } else {
            if (firstFilter == null) {
                firstFilter = ""
            }

        }
        return firstFilter
    }
}
