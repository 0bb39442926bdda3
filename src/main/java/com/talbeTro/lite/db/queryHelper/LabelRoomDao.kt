/*
 * Room DAO for labels2 and dynamic_labels rows. Fixed queries read labels whole or as column
 * subsets, list child label ids per dynamic source, and count or list labels used for
 * notifications. getItems runs the raw SQL built by LabelQueryExecutor. insert and update turn
 * loose fields into a LabelRow and pass it to the inherited insert and update.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.tables.DynamicLabelRow
import com.talbeTro.lite.db.tables.LabelRow
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.model.MinimalLabel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Dao
abstract class LabelRoomDao : BaseRoomDao<AbcLabelItem, LabelRow>() {





    /**
     * Blocking query; deleteDynamicLabel runs it on the IO dispatcher and returns the number of
     * rows deleted.
     */
    @Query("delete from dynamic_labels where _id=:dynamicId")
    protected abstract fun deleteDynamicLabelSync(dynamicId: Long): Int

    suspend fun deleteDynamicLabel(dynamicId: Long): Int = withContext(Dispatchers.IO) {
        deleteDynamicLabelSync(dynamicId)
    }

    @Update
    abstract suspend fun updateDynamycLabel(item: DynamicLabelRow)


    @Insert
    abstract suspend fun insertDynamicLabel(dynamicLabel: DynamicLabelRow):Long


    @Query("select * from labels2 where label=:label")
    abstract suspend fun getItemByLabel(label: String?): AbcLabelItem

    @Query("select * from labels2 where _id=:id")
    abstract override suspend fun getDbRow(id: Long): LabelRow

    @Query("select * from dynamic_labels where _id=:id")
    abstract suspend fun getDynamicLabel(id: Long): DynamicLabelRow

    @Query("select _id from labels2 where label=:cat")
    abstract suspend fun searchLabelId(cat: String?): Long?

    @RawQuery
    abstract suspend fun getItems(query: SupportSQLiteQuery?): List<AbcLabelItem>

    @Query("select * from labels2")
    abstract suspend fun getAllItemsForExport(): List<AbcLabelItem>

    @Query("select * from labels2 where is_multi_icon = 1")
    abstract suspend fun getAllMultiIconsLabels(): List<AbcLabelItem>

    /**
     * Selects a fixed column list instead of every column, so the image bytes are not loaded by
     * this lookup.
     */
    @Query("select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 where _id=:id")
    abstract override suspend fun getItem(id: Long): AbcLabelItem

    @Query("select * from labels2 where _id=:id")
    abstract suspend fun getLabel(id: Long): Label?

    @Query("select _id, label, icon, is_multi_icon, image from labels2 where _id=:id")
    abstract suspend fun getMinimalLabel(id: Long): MinimalLabel

    /**
     * Blocking read without suspend, for callers that fetch image bytes synchronously, as
     * LabelQueryExecutor.getItemImageSync does.
     */
    @Query("select image from labels2 where _id=:id")
    abstract fun getItemImageSync(id: Long): ByteArray

    /**
     * This query and the next four return each child label id once, for dynamic rows of one source
     * kind, picked by which id column is non-null.
     */
    @Query("select distinct id_label_child from dynamic_labels where id_label_child is not null")
    abstract suspend fun getDynamicLabelsLabels(): List<Long>

    @Query("select distinct id_label_child from dynamic_labels where id_app is not null")
    abstract suspend fun getDynamicLabelsApps(): List<Long>

    @Query("select distinct id_label_child from dynamic_labels where id_short is not null")
    abstract suspend fun getDynamicLabelsShortcuts(): List<Long>

    @Query("select distinct id_label_child from dynamic_labels where id_book is not null")
    abstract suspend fun getDynamicLabelsBookmakrs(): List<Long>

    @Query("select distinct id_label_child from dynamic_labels where id_contact is not null")
    abstract suspend fun getDynamicLabelsContacts(): List<Long>

    /**
     * strftime('%s','now') gives whole Unix seconds, so multiplying by 1000 stores milliseconds
     * ending in 000; 100 seconds is stored as 100000. The method does not suspend, so it blocks
     * its caller.
     */
    @Query("Update labels2 set launch = launch + 1, last_launch = strftime('%s','now') * 1000  where _id=:id")
    abstract fun addLaunch(id: Long): Int

    @Query("select _id, label, icon, is_multi_icon, image from labels2 inner join notifications on _id = id_label order by label")
    abstract suspend fun notificationLabels(): List<AbcLabelItem>

    /**
     * Without distinct, a label with several notification_values rows would appear several times;
     * results are sorted by label text.
     */
    @Query("select distinct _id, label, icon, is_multi_icon, image from labels2 l, notification_values nv where l._id = nv.id_label order by label")
    abstract suspend fun getAllItemsCursorForNotification(): List<AbcLabelItem>

    /**
     * Counts labels flagged toolbar=1.
     */
    @Query("select count(*) from labels2 l where l.toolbar=1")
    abstract suspend fun getCheckedCountForNotification(): Int

    suspend fun insert(label: String, icon: Int?, imageBytes: ByteArray?, dynamicId: Long?, sortState:String?, multiIcon:Boolean): Long {
        // The id is passed as null, and fixed 0 and false values fill the other positions; the
        // Long returned is whatever the inherited insert returns.
        val item = LabelRow(null, label, 0, 0, icon, 0, imageBytes, false, dynamicId, sortState, false, multiIcon)
        
        return insert(item)
    }

    suspend fun update(id: Long?, label: String, iconDb: Int, imageBytes: ByteArray?, dynamicId: Long?, sortState:String?, multiIcon:Boolean) {
        // The same constants as insert are used here, so the row handed to update carries 0 and
        // false in those positions instead of the label's stored values.
        val item = LabelRow(id, label, 0, 0, iconDb, 0, imageBytes, false, dynamicId, sortState, false, multiIcon)
        
        update(item)
    }
}
