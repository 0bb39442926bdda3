/*
 * Base for per-type item queries. Each of the three public lookups calls createCursor with its own
 * mix of label id, text filter and flags. Subclasses supply that query along with single-item and
 * image lookups.
 */
package com.talbeTro.lite.db.queryHelper

import com.talbeTro.lite.db.BaseItem

abstract class ItemTypeQueryExecutor {
    open suspend fun getAllItems(): List<BaseItem> =
        createCursor(null, null, starred = false, itemsNoLabels = false)

    open suspend fun searchItems(filter: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem> =
        createCursor(null, filter, starred, itemsNoLabels)

    open suspend fun getLabelItems(labelId: Long, starred: Boolean): List<BaseItem> =
        createCursor(labelId, null, starred, false)

    protected abstract suspend fun createCursor(label: Long?, searchString: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem>
    abstract suspend fun getItem(id: Long): BaseItem?
    abstract fun getItemImageSync(item: BaseItem): ByteArray?
}
