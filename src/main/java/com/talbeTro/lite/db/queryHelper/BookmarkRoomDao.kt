/*
 * Room DAO for bookmarks. Item reads use the bookmarks table, while row reads and icons use URLs.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.talbeTro.lite.db.tables.BookmarkRow

@Dao
abstract class BookmarkRoomDao : BaseRoomDao<BookmarkRow, BookmarkRow>() {
    @Query("select * from bookmarks where _id = :id")
    abstract override suspend fun getItem(id: Long): BookmarkRow

    @Query("SELECT * FROM URLs WHERE _id = :id")
    abstract override suspend fun getDbRow(id: Long): BookmarkRow?
    
    
    @RawQuery
    abstract suspend fun getItems(query : SupportSQLiteQuery): List<BookmarkRow>

    /**
     * Blocking read of the Icon blob. It is null when the column is null or no row matches.
     */
    @Query("SELECT Icon FROM URLs WHERE _id = :id")
    abstract fun getImageSync(id: Long): ByteArray?
}
