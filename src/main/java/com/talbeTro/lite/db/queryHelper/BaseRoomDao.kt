/*
 * Generic base for Room DAOs. T is the item type read by getItem, and R is the row type written by
 * insert, update and delete. The suspend wrappers move each blocking Room call onto
 * Dispatchers.IO.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseRoomDao <T, R> {

    /**
     * Both throw until a subclass overrides them with a query.
     */
    open suspend fun getDbRow(id: Long): R? = throw NotImplementedError()
    open suspend fun getItem(id: Long): T? = throw NotImplementedError()

    @Insert
    abstract fun insertSync(item: R): Long

    @Update
    abstract fun updateSync(item: R): Int

    @Delete
    protected abstract fun deleteSync(item: R): Int


    suspend fun insert(item: R): Long = withContext(Dispatchers.IO) { insertSync(item) }

    suspend fun update(item: R): Int = withContext(Dispatchers.IO) { updateSync(item) }

    // Applies f to the stored row and saves the result; returns 0 if there is no such row
    suspend fun update(id: Long, f: (R) -> R): Int {
        val result = getDbRow(id) ?: return 0
        return update(f(result))
    }

    suspend fun delete(item: R): Int = withContext(Dispatchers.IO) {
        deleteSync(item)
    }
    
}
