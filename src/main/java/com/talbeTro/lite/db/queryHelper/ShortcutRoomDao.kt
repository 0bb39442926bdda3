/*
 * Room DAO for shortcuts2 rows, read by id or by intent URI. insertOrUpdateShortcut inserts or
 * updates by URI, and getItems runs the SQL built by ShortcutQueryExecutor.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.talbeTro.lite.db.AbcShorcutItem
import com.talbeTro.lite.db.tables.ShortcutRow

@Dao
abstract class ShortcutRoomDao : BaseRoomDao<AbcShorcutItem, ShortcutRow>() {



    suspend fun insertOrUpdateShortcut(name: String?, image: ByteArray?, intentUri: String, starred: Boolean): Long {
        // Any exception during the lookup counts as no match, so the shortcut is then inserted as
        // new.
        val oldShorcut = try { getItemByUri(intentUri) } catch (_: Exception) {null}
        if (oldShorcut == null) {
            // New rows get a null id, 0 and null in the third and fourth positions, and the
            // current time in milliseconds last.
            val newItem = ShortcutRow(null, name, 0, null, intentUri, image, starred, System.currentTimeMillis())
            return insert(newItem);
        } else {
            // The existing row keeps its id and other fields; only name, image and starred change,
            // and the existing id is returned.
            update(oldShorcut.copy(dbLabel = name, image = image, isStarred = starred))
            return oldShorcut.id
        }
    }

    @Query("select * from shortcuts2 where intent_uri=:uri")
    abstract suspend fun getItemByUri(uri: String?): ShortcutRow?

    @Query("select _id, image_version, label, launch, last_launch, intent_uri, starred from shortcuts2 where _id=:id")
    abstract override suspend fun getItem(id: Long): AbcShorcutItem

    @Query("select * from shortcuts2 where _id=:id")
    abstract override suspend fun getDbRow(id: Long): ShortcutRow
    @Query("select image from shortcuts2 where _id=:id")
    abstract fun getItemImageSync(id: Long): ByteArray

    @RawQuery()
    abstract suspend fun getItems(query: SupportSQLiteQuery?): List<AbcShorcutItem>

    /**
     * Besides counting the launch, this bumps image_version; last_launch is stored as whole
     * seconds times 1000.
     */
    @Query("Update shortcuts2 set launch = launch + 1, last_launch = strftime('%s','now') * 1000, image_version = image_version + 1  where _id=:id")
    abstract fun addLaunch(id: Long)
}
