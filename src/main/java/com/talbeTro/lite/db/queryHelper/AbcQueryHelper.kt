/*
 * Collects items of several types through one query executor per type code, merges them, sorts
 * them once and wraps each in ItemWithLabels using appLabelRoomDao. getQueryExecutor maps a type
 * code to its executor, and getQueryExecutorWithItems skips -1 slots, so a type array can switch
 * types off. Label listings pick one of four queries per executor, then sort with the label's
 * manual item order. Export reads linked rows from appLabelRoomDao and fills ExportedAbc from the
 * first non-empty reference. Contact details merge call, optional SMS and email entries with
 * per-kind deduplication.
 */
package com.talbeTro.lite.db.queryHelper

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.BookmarkColumns
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.db.importExport.ExportedAbc
import com.talbeTro.lite.db.toItemWithLabel
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.model.MinimalLabel
import com.talbeTro.lite.sort.ItemsOrderInLabel
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.sort.SortStateManager
import java.util.Locale

/**
 * The same DirectCallQueryExecutor type serves email, call and SMS. Each kind gets its own
 * instance, chosen by type code in getQueryExecutor.
 */
class AbcQueryHelper(private val sortStateManager: SortStateManager,
        private val applicationQueryExecutor: ApplicationQueryExecutor,
        private val bookmarksQueryExecutor: BookmarksQueryExecutor,
        private val contactQueryExecutor: ContactQueryExecutor,
        private val emailQueryExecutor: DirectCallQueryExecutor,
        private val callQueryExecutor: DirectCallQueryExecutor,
        private val smsQueryExecutor: DirectCallQueryExecutor,
        private val labelQueryExecutor: LabelQueryExecutor,
        private val shortcutQueryExecutor: ShortcutQueryExecutor,
        private val appLabelRoomDao: AppLabelRoomDao) {

    /**
     * The text reaches each executor as typed; those that build SQL literals double the quotes
     * themselves. Results from every type are merged before a single sort.
     */
    suspend fun searchItems(searchString: String?, starred: Boolean, sortState: SortState, itemsNoLabels: Boolean, itemTypes: ShortArray)
            : List<ItemWithLabels> = getQueryExecutorWithItems(itemTypes).flatMap { queryExecutor ->
        queryExecutor.searchItems(searchString, starred, itemsNoLabels)
    }.toMutableList().let { items ->
        // sort all items
        sortState.sortItems(items, null)
        // attach the labels to each item
        items.map {
            // Labels are attached after sorting, so the sorted order is kept in the returned list.
            it.toItemWithLabel(appLabelRoomDao)
        }
    }

    suspend fun getItemsCursorWithLabels(label: MinimalLabel): List<ItemWithLabels> =
        getItemsCursor(label, false).map { it.toItemWithLabel(appLabelRoomDao) }

    suspend fun getItemsCursor(label: MinimalLabel, starredParam: Boolean): List<BaseItem> {
        // A dynamicId of 0 makes this a label whose members come from its id. Any other value
        // leaves idLabel null, and getTypes then picks the item types from the label's flags.
        val idLabel = if (label.dynamicId == 0L) label.id else null
        val starred = starredParam || label.isStarred
        // The label's own saved sort string, when present, overrides the manager's current state.
        val sortState = label.sortStateString?.run { SortState.createFromString(this) } ?: sortStateManager.currentState()
        val queryExecutors = getQueryExecutorWithItems(getTypes(label))
        // Returning here also skips the manual-order lookup.
        if (queryExecutors.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<BaseItem>()
        queryExecutors.forEach { queryExecutor ->
            val items = if (label.isItemsNoLabels) {
                queryExecutor.searchItems("", starred, true)
            } else if (idLabel != null) {
                queryExecutor.getLabelItems(idLabel, starred)
            } else if (starred) {
                queryExecutor.searchItems("", true, false)
            } else {
                queryExecutor.getAllItems()
            }
            result.addAll(items)
        }
        // ordinamento manuale
        val itemsOrderInLabel = appLabelRoomDao.getLabelItemsOrder(label.id).let {
            ItemsOrderInLabel(it)
        }
        sortState.sortItems(result, itemsOrderInLabel)
        return result
    }

    private fun getTypes(label: MinimalLabel): ShortArray {
        // Each switched-off type becomes -1, so the array always has five slots. With only apps
        // and contacts on, the result is [APPLICATION, -1, CONTACT, -1, -1], which yields two
        // executors.
        return if (label.dynamicId != 0L) shortArrayOf(
                if (label.apps) ItemTypeConstants.APPLICATION else -1,
                if (label.bookmarks) ItemTypeConstants.BOOKMARK else -1,
                if (label.contacts) ItemTypeConstants.CONTACT else -1,
                if (label.labels) ItemTypeConstants.LABEL else -1,
                if (label.shortcuts) ItemTypeConstants.SHORTCUT else -1
        ) else {
            Label.ALL_TYPES_SHORT
        }
    }

    suspend fun getItemCursor(type: Short, id: Long): BaseItem? {
        val queryExecutor = getQueryExecutor(type)
        return queryExecutor.getItem(id)
    }

    fun getItemImageSync(item: BaseItem): ByteArray? {
        val queryExecutor = getQueryExecutor(item.type)
        return queryExecutor.getItemImageSync(item)
    }

    suspend fun getItemsCursor(type: Short): List<BaseItem> {
        val queryExecutor = getQueryExecutor(type)
        val items = queryExecutor.getAllItems().toMutableList()
        // This overload sorts with the manager's current state, while the one below takes the
        // state from its caller.
        sortStateManager.currentState().sortItems(items, null)
        return items
    }

    suspend fun getItemsCursorWithLabels(type: Short, sortState: SortState) : List<ItemWithLabels> {
        val queryExecutor = getQueryExecutor(type)
        val items = queryExecutor.getAllItems().toMutableList()
        sortState.sortItems(items, null)
        return items.map { it.toItemWithLabel(appLabelRoomDao) }
    }

    /**
     * Any code left after dropping -1 must be known to getQueryExecutor, or it throws.
     */
    private fun getQueryExecutorWithItems(itemTypes: ShortArray): List<ItemTypeQueryExecutor> =
            itemTypes.filter { t -> t != (-1).toShort() }
                .map(this::getQueryExecutor)

    suspend fun getAllItemsCursor(type: Short, idLabel: Long): List<CheckableItem> {
        val queryExecutor = getQueryExecutor(type)
        val idField = DatabaseHelperBasic.getDbField(type)
        // The column name depends on the type, so only links of that type are selected. The label
        // id is bound as a parameter, not built into the text.
        val query = "select $idField from apps_labels where $idField is not null and id_label = :labelId"
        val idsInLabel = appLabelRoomDao.getLongs(SimpleSQLiteQuery(query, arrayOf<Any>(idLabel)))
        // Checked items sort first because false orders before true. Ties are broken by label
        // ignoring case.
        val allItems = queryExecutor.getAllItems()
                .map { item -> CheckableItem(type, item.id, item.label, idsInLabel.contains(item.id)) }
                .sortedWith(compareBy({ !it.checked }, { it.label.lowercase(Locale.getDefault()) }))
        return allItems
    }

    /**
     * Results are concatenated in the order of itemTypes, after dropping -1 slots.
     */
    private fun <T> executeQuery(itemTypes: ShortArray, f: (ItemTypeQueryExecutor) -> List<T>): List<T> {
        val queryExecutors = getQueryExecutorWithItems(itemTypes)
        val result = mutableListOf<T>()
        if (!queryExecutors.isEmpty()) {
            queryExecutors.forEach {
                result.addAll(f(it))
            }
        }
        return result
    }

    /**
     * Any code not listed throws RuntimeException, so type arrays must hold only these codes or
     * -1.
     */
    fun getQueryExecutor(type: Short): ItemTypeQueryExecutor {
        return when (type) {
            ItemTypeConstants.APPLICATION -> applicationQueryExecutor
            ItemTypeConstants.BOOKMARK -> bookmarksQueryExecutor
            ItemTypeConstants.CONTACT -> contactQueryExecutor
            ItemTypeConstants.LABEL -> labelQueryExecutor
            ItemTypeConstants.CONTACT_NUMBER -> callQueryExecutor
            ItemTypeConstants.CONTACT_SMS -> smsQueryExecutor
            ItemTypeConstants.CONTACT_EMAIL -> emailQueryExecutor
            ItemTypeConstants.SHORTCUT -> shortcutQueryExecutor
            else -> throw RuntimeException("Item type not found $type")
        }
    }

    suspend fun getExportedData(context: Context): List<ExportedAbc> {
        // Each row becomes at most one ExportedAbc, and rows that match no kind are dropped.
        val rows: Iterable<ExportQueryResult> = appLabelRoomDao.getExportedData()
        val result = mutableListOf<ExportedAbc>()
        rows.forEach { c: ExportQueryResult ->
            creaExportData(context, c)?.let {
                result.add(it)
            }
        }
        return result
    }

    private fun creaExportData(context: Context, c: ExportQueryResult): ExportedAbc? {
        val e = ExportedAbc()
        e.label = c.label
        // The first matching reference wins: app name, then bookmark, contact, call, SMS, email
        // and child label. Ids count only when positive, so null and 0 both fall through.
        if (c.appName != null) {
            e.appName = c.appName
            e.packageName = c.packageName
            // Only an explicit 0 means not starred, and a null starred value exports as starred.
            e.isStarred = c.starred == null || c.starred != 0
            return e
        } else if ((c.idBookmark ?: 0L) > 0) {
            popolaBookmark(context, e, c.idBookmark ?: 0L)
            return e
        } else if ((c.idContact ?: 0L) > 0) {
            contactQueryExecutor.popolaContact(e, c.idContact ?: 0L)
            return e
        } else if ((c.idCall ?: 0L) > 0) {
            callQueryExecutor.popolaDirectContact(e, c.idCall ?: 0L)
            return e
        } else if ((c.idSms ?: 0L) > 0) {
            smsQueryExecutor.popolaDirectContact(e, c.idSms ?: 0L)
            return e
        } else if ((c.idEmail ?: 0L) > 0) {
            emailQueryExecutor.popolaDirectEmail(e, c.idEmail ?: 0L)
            return e
        } else if (c.childLabel != null) {
            e.childLabel = c.childLabel
            return e
        }
        // Reached when no reference is set, and getExportedData then leaves the row out.
        return null
    }

    private fun popolaBookmark(context: Context, e: ExportedAbc, idBookmark: Long) {
        // Looks up one bookmark by _id through the content resolver. If the cursor is null or
        // empty, e keeps only its label. Indexes 1 and 4 depend on the order of BOOKMARK_COLUMNS.
        context.contentResolver.query(BookmarkColumns.BOOKMARKS_URI,
                BookmarksQueryExecutor.BOOKMARK_COLUMNS, "_id=?",
                arrayOf(idBookmark.toString()), null)?.use { c ->
            if (c.moveToNext()) {
                e.bookmarkName = c.getString(1)
                e.bookmarkUrl = c.getString(4)
            }
        }
    }

    /**
     * Phones are deduplicated with hyphens removed, so "555-1234" and "5551234" yield one entry,
     * and emails are deduplicated ignoring case.
     */
    suspend fun getContactDetailCursor(personId: Long, addSms: Boolean): List<ItemWithLabels> {
        val listCall = callQueryExecutor.getDataCursor(personId)
        // emails
        val listEmailMin = emailQueryExecutor.getDataCursor(personId)
        // phones
        val deDuping = LinkedHashSet<String>()
        // The final order is call entries, then SMS entries, then emails, each in the order their
        // query returned them.
        val finalList = mutableListOf<ItemWithLabels>()
        listCall.forEach {
            // The first entry for a number wins, and later duplicates are skipped.
            if (deDuping.add(it.numberOrEmail.replace("-", ""))) {
                finalList.add(it.toItemWithLabel(appLabelRoomDao))
            }
        }
        if (addSms) {
            // The set is cleared so that every number seen in the call pass still gets one SMS
            // entry.
            deDuping.clear()
            listCall.forEach {
                if (deDuping.add(it.numberOrEmail.replace("-", ""))) {
                    // The id is negated so the SMS entry's id differs from the call entry built
                    // from the same row.
                    val onlySms = it.copy(id = -it.id, type = ItemTypeConstants.CONTACT_SMS)
                    finalList.add(onlySms.toItemWithLabel(appLabelRoomDao))
                }
            }
        }
        deDuping.clear()
        listEmailMin.forEach {
            if (deDuping.add(it.numberOrEmail.lowercase(Locale.getDefault()))) {
                finalList.add(it.toItemWithLabel(appLabelRoomDao))
            }
        }
        return finalList
    }

}
