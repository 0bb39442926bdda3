/*
 * Serves app items through the generic ItemTypeQueryExecutor interface by forwarding each call to
 * AppRoomDao, so all filtering happens in that DAO's SQL.
 */
package com.talbeTro.lite.db.queryHelper

import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import java.util.Locale

class ApplicationQueryExecutor(private val dao: AppRoomDao) : ItemTypeQueryExecutor(){
    override suspend fun getItem(id: Long): AbcAppItem {
        return dao.getItem(id)
    }

    override suspend fun createCursor(
        label: Long?,
        searchString: String?,
        starred: Boolean,
        itemsNoLabels: Boolean
    ): List<AbcAppItem> {
        throw NotImplementedError()
    }

    override suspend fun getAllItems(): List<AbcAppItem> {
        return dao.getAllItems()
    }

    override suspend fun searchItems(filter: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem> {
        // Builds an uppercase contains-pattern to match upper(label). For example, "cam" becomes
        // "%CAM%", and a null filter becomes "%%", which matches every non-null label.
        return dao.searchItems("%${filter.orEmpty().uppercase(Locale.ROOT)}%", starred, itemsNoLabels)
    }

    override suspend fun getLabelItems(labelId: Long, starred: Boolean): List<AbcAppItem> {
        return dao.getLabelItems(labelId,starred)
    }

    suspend fun getNewAppsCursor(limit: Int): List<AbcAppItem> {
        return dao.getNewApps(limit)
    }

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        // Blocking read of the Image column by item id. It is not suspend, so the caller chooses
        // the thread.
        return dao.getImage(item.id)
    }

}
