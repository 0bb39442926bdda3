/*
 * Reads and writes the apps_labels link table, which ties an item to a row of labels2. The item's
 * column is picked by item type through DatabaseHelperBasic.getDbField. Queries that splice that
 * column name into SQL are built as SimpleSQLiteQuery and run through the @RawQuery methods. Fixed
 * queries use @Query with the companion constants. Write paths such as merge and mergeSortOrder
 * first look up the existing link with getItem, so the same item and label pair is updated rather
 * than inserted again.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.talbeTro.lite.AppLabelBinding
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.tables.ItemLabelRow
import com.talbeTro.lite.sort.ItemOrderInLabel
import com.talbeTro.lite.sort.ItemsOrderInLabel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Dao
abstract class AppLabelRoomDao: BaseRoomDao<ItemLabelRow, ItemLabelRow>() {

    suspend fun getLabelListString(itemType: Short, id: Long): String {
        val field = DatabaseHelperBasic.getDbField(itemType)

        // Only the column name is spliced into the text; the id is bound as an argument. Dynamic
        // labels (id_dynamic not null) are skipped, and names are sorted case-insensitively.
        val sql = """select l.label from labels2 l inner join apps_labels al on l._id = al.id_label where al.$field = ? and l.id_dynamic is null order by upper(l.label)"""
        // non-positive ids are negated unless the item type is 3
        val args: Array<String> = arrayOf((if (id > 0 || itemType == ItemTypeConstants.LABEL) {id} else {-id}).toString())

        val query: SimpleSQLiteQuery = SimpleSQLiteQuery(sql, args)
        val list = getStrings(query)

        // For example, labels Games and Work give "Games, Work".
        return list.joinToString(", ")
    }

    /**
     * The left outer join on apps2 keeps links to non-app items, whose appName and packageName
     * come back null. childLabel is resolved by a subquery only when id_label_child is set.
     */
    @Query("select a.name appName, a.package packageName, al.id_bookmark idBookmark, al.id_contact_2 idContact, l.label, a.starred, al.id_call idCall, al.id_sms idSms, al.id_email idEmail, case when al.id_label_child is null then null else (select cl.label from labels2 cl where cl._id=al.id_label_child) end childLabel from labels2 l inner join $TABLE_LABELS_APPS al on l._id = al.$COLUMN_ID_LABELS left outer join $TABLE_INSTALLED_APPS a on a._id = al.$FIELD_ABC_APP_ID")
    abstract suspend fun getExportedData(): List<ExportQueryResult>

    suspend fun insert(abcId: Long, itemType: Short, labelId: Long) = insert(ItemLabelRow.create(labelId, itemType, abcId))

    /**
     * Returns -1 when the link already exists. Otherwise it returns whatever the inherited insert
     * returns.
     */
    suspend fun merge(abcId: Long, itemType: Short, labelId: Long): Long {
        val old = getAppLabelId(itemType, abcId, labelId)

        if(old != null) {
            return -1
        }else {
            return insert(abcId, itemType, labelId)
        }
    }

    suspend fun getAppLabelId(itemType: Short, abcId: Long, labelId: Long): Long? {
        val sql = """select _id from apps_labels where ${DatabaseHelperBasic.getDbField(itemType)}=? and id_label=?"""
        val query = SimpleSQLiteQuery(sql, arrayOf(abcId.toString(), labelId.toString()))
        return getLong(query)
    }

    suspend fun getItem(itemType: Short, abcId: Long, labelId: Long): ItemLabelRow? {
        val sql = """select * from apps_labels where ${DatabaseHelperBasic.getDbField(itemType)}=? and id_label=?"""

        val query = SimpleSQLiteQuery(sql, arrayOf(abcId.toString(), labelId.toString()))
        return getItem(query)
    }

    suspend fun getItems(itemType: Short, abcId: Long): List<ItemLabelRow> {
        return getItems(SimpleSQLiteQuery("""select * from apps_labels where ${DatabaseHelperBasic.getDbField(itemType)}=?""", arrayOf(abcId.toString())))
    }

    /**
     * If no link matches the type, id and label, nothing is deleted. The delete call itself runs
     * on the IO dispatcher.
     */
    suspend fun delete(id: Long, itemType: Short, labelId: Long) {
        getItem(itemType, id, labelId)?.let {
            withContext(Dispatchers.IO) {
                delete(it)
            }
        }
    }

    @Query("select * from apps_labels where _id = :id")
    abstract override suspend fun getDbRow(id: Long): ItemLabelRow?

    @Query("select * from apps_labels where _id = :id")
    abstract override suspend fun getItem(id: Long): ItemLabelRow?

    @RawQuery
    abstract suspend fun getItem(query: SupportSQLiteQuery): ItemLabelRow?
    @RawQuery
    abstract suspend fun getItems(query: SupportSQLiteQuery): List<ItemLabelRow>
    @RawQuery
    abstract suspend fun getAppLabelBinding(query: SupportSQLiteQuery): List<AppLabelBinding>
    @RawQuery
    abstract suspend fun getStrings(query: SupportSQLiteQuery): List<String>
    @RawQuery
    abstract suspend fun getLong(query: SupportSQLiteQuery): Long?
    @RawQuery
    abstract suspend fun getLongs(query: SupportSQLiteQuery): List<Long>

    /**
     * This is a blocking call, so it must be called off the main thread, as deleteItemsOfLabel
     * does. It returns the number of deleted rows.
     */
    @Query("delete from $TABLE_LABELS_APPS where $COLUMN_ID_LABELS = :labelId")
    abstract fun deleteItemsOfLabelSync(labelId: Long): Int

    @Query("select * from $TABLE_LABELS_APPS where $COLUMN_ID_LABELS = :labelId")
    abstract suspend fun getLabelItemsOrder(labelId: Long?): List<ItemOrderInLabel>

    suspend fun deleteItemsOfLabel(labelId: Long):Int {
          return withContext(Dispatchers.IO) {
             deleteItemsOfLabelSync(labelId)
         }
    }

    /**
     * Clears the stored order of every item in the label. It is exposed only through the
     * suspending resetSortOrder, which runs it on IO.
     */
    @Query("update $TABLE_LABELS_APPS set ${DatabaseHelperBasic.FIELD_SORT_ORDER} = null where $COLUMN_ID_LABELS = :labelId")
    protected abstract fun resetSortOrderSync(labelId: Long): Int

    suspend fun resetSortOrder(labelId: Long):Int {
        return withContext(Dispatchers.IO) {
            resetSortOrderSync(labelId)
        }
    }

    suspend fun getAppsLabelList(id: Long, itemType: Short): List<AppLabelBinding> {
        val LABELS_TABLE_NAME = "l"
        val APPS_LABELS_TABLE_NAME = "b"

        // The item condition sits in the ON clause rather than in WHERE, so every non-dynamic
        // label still appears. checked is 1 only where this item is linked, and linked labels are
        // sorted first.
        val sql = """select $LABELS_TABLE_NAME._ID labelId, $LABELS_TABLE_NAME.label, case when $APPS_LABELS_TABLE_NAME._id is null then 0 else 1 end as checked from labels2 $LABELS_TABLE_NAME left outer join apps_labels $APPS_LABELS_TABLE_NAME on $LABELS_TABLE_NAME._id = $APPS_LABELS_TABLE_NAME.id_label and $APPS_LABELS_TABLE_NAME.""" +
                DatabaseHelperBasic.getDbField(itemType) + " = ? where $LABELS_TABLE_NAME.id_dynamic is null order by checked desc, upper($LABELS_TABLE_NAME.label)"

        val args: Array<String> = arrayOf(id.toString())

        val query: SimpleSQLiteQuery = SimpleSQLiteQuery(sql, args)
        return getAppLabelBinding(query)
    }

    @Query("select $FIELD_ABC_APP_ID from $TABLE_LABELS_APPS where $FIELD_ABC_APP_ID is not null and $COLUMN_ID_LABELS = :labelId")
    abstract suspend fun getAllApps(labelId: Long): List<Long>

    /**
     * Writes only when the stored order differs from the new one. A missing link is created
     * together with the order.
     */
    suspend fun mergeSortOrder(type: Short, id: Long, labelId: Long, order: Int) {
        val abcLabelApp = getItem(type, id, labelId)

        if(abcLabelApp != null) {
            if(abcLabelApp.sortOrder != order) {
                update(abcLabelApp.copy(sortOrder = order))
            }
        }else {
            insert(ItemLabelRow.create(labelId, type, id).copy(sortOrder = order))
        }
    }

    /**
     * Gives the list's items descending sort orders, starting from
     * itemsOrderMap.getMaxOrder(totalSize). For example, a start of 10 with maxModified 2 gives
     * the first three items 10, 9 and 8. Only items whose stored order differs are written, and
     * the result is true if any write happened.
     */
    suspend fun updateReorderedDbData(list: List<BaseItem>, currentLabelId: Long, maxModified: Int, totalSize: Int): Boolean {
        var changed: Boolean = false

        var maxSortOrder = totalSize
        val itemsOrderMap = ItemsOrderInLabel(getLabelItemsOrder(currentLabelId))

        var sortIndex = itemsOrderMap.getMaxOrder(maxSortOrder)

        var index = 0
        for (abcItem in list) {
            // The stop is inclusive of maxModified. A negative maxModified processes no items and
            // returns false.
            if(index > maxModified) {
                break
            }

            if(itemsOrderMap.getOrderInLabel(abcItem.type, abcItem.id) != sortIndex) {
                changed = true
                mergeSortOrder(abcItem.type, abcItem.id, currentLabelId, sortIndex)
            }
            // Decremented for every visited item, even unchanged ones, so each position keeps its
            // own order value.
            --sortIndex
            ++index
        }

        return changed
    }

    companion object {
        const val TABLE_LABELS_APPS = "apps_labels"
        const val TABLE_INSTALLED_APPS = "apps2"
        const val COLUMN_ID_LABELS = "id_label"
        const val COLUMN_ID_LABEL = "_id"
        const val FIELD_ABC_APP_ID = DatabaseHelperBasic.FIELD_ABC_APP_ID
    }
}
