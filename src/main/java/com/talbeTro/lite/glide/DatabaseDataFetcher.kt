/*
 * Supplies an item's stored image bytes to Glide: loadData reads them synchronously from the
 * database helper and passes them back wrapped in a ByteBuffer, or passes null when nothing is
 * stored or the read throws.
 */
package com.talbeTro.lite.glide

import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.crashlytics.android.Crashlytics

import java.nio.ByteBuffer

class DatabaseDataFetcher(private val dbHelper: DatabaseHelperBasic, private val model: BaseItem) : DataFetcher<ByteBuffer> {
    override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        try {
            val data = dbHelper.getItemImageSync(model)
            if (data != null)
                callback.onDataReady(ByteBuffer.wrap(data))
            else
                callback.onDataReady(null)
        } catch (t: Throwable) {
            // Any failure is logged and turned into a null result, so the load finishes instead of
            // propagating the exception.
            Crashlytics.logException(t)
            callback.onDataReady(null)
        }
    }

    override fun cleanup() {}

    override fun cancel() {}
}
