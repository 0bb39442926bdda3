/*
 * Lists bookmarks from a bookmarks content provider and merges each row with a locally cached Room
 * row that holds the starred state and image version. createCursor and getItem build a selection,
 * and getBookmarksCursor runs it through queryBookmarks. addItemsInList turns the resulting cursor
 * into AbcBookmarkItem objects. getItemImageSync prefers the cached image; otherwise it decodes
 * the provider favicon and redraws small icons onto a rounded square.
 */
package com.talbeTro.lite.db.queryHelper

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri

import androidx.sqlite.db.SimpleSQLiteQuery

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.BookmarkColumns
import com.talbeTro.lite.db.getLastUse
import com.talbeTro.lite.db.tables.BookmarkRow
import com.talbeTro.lite.utils.ImageUtils

import kotlin.io.use
import kotlin.math.max

class BookmarksQueryExecutor(
    private val bookmarkRoomDao: BookmarkRoomDao,
    private val context: Context,
    override val appLabelRoomDao: AppLabelRoomDao,
) :
    IdBasedQueryExecutor() {
    private suspend fun addItemsInList(
        c: Cursor?,
        filter: String?,
        starred: Boolean,
    ): List<AbcBookmarkItem> {
        // A null or blank filter reads the whole cached table; otherwise the text is used verbatim
        // as the where clause.
        val addFilter = (if (filter.isNullOrBlank()) "" else " where $filter")
        val query = SimpleSQLiteQuery("select * from bookmarks$addFilter")
        // The cached rows are loaded once and searched per cursor row, so a provider row with no
        // cached match gets isFavorite false and imageVersion 0.
        val storedBookmarks: List<BookmarkRow> = bookmarkRoomDao.getItems(query)
        // use closes the cursor after reading, and a null cursor gives an empty list before the
        // starred filter runs.
        return (c?.use {
            buildList {
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    val storedBookmark: BookmarkRow? = storedBookmarks.firstOrNull { it.dbId == id }
                    val title = c.getString(1)
                    val visits = c.getInt(6)
                    val lastAccess = getLastUse(c)
                    val url = c.getString(4)
                    // The provider has no favorite column, so a bookmark is a favorite when the
                    // locally cached row is starred.
                    val isFavorite = (storedBookmark?.isStarred == true)
                    val imageVersion = storedBookmark?.imageVersion ?: 0

                    add(
                        AbcBookmarkItem(
                            id, title, visits, lastAccess, url,
                            isFavorite, imageVersion
                        )
                    )
                }
            }
        } ?: listOf())
            .let { if (starred) it.filter { item -> item.isStarred } else it }
    }

    override suspend fun getItem(id: Long): BaseItem? {
        // getOrNull yields null when the provider has no matching bookmark row.
        val filter = "_id in ($id)"
        val bookmarksCursor = getBookmarksCursor(context, filter, null)
        return addItemsInList(bookmarksCursor, filter, false).getOrNull(0)
    }

    override suspend fun createCursor(
        label: Long?,
        searchString: String?,
        starred: Boolean,
        itemsNoLabels: Boolean,
    ): List<BaseItem> {
        // When bookmarks are unavailable, no provider query is made.
        return if (!FolderOrganizerApplication.bookmarksAvailable())
            listOf()
        else {
            val ids = getIds(label, ItemTypeConstants.BOOKMARK, "_id", itemsNoLabels)
            // A label with no bookmark ids cannot match anything, so the function returns an empty
            // list straight from inside this expression.
            val filter = if (ids.isNullOrEmpty() && label != null)
                return listOf()
            else
                getFilter(ids, searchString, "title")
            val bookmarksCursor = getBookmarksCursor(context, filter, null)
            addItemsInList(bookmarksCursor, ids, starred)
        }
    }

    private fun getBookmarksCursor(
        context: Context,
        filter: String?,
        limit: Int?,
    ) = try {
        // bookmark=1 is always appended, joined with and only when a filter exists; any limit
        // travels as text in the sort-order argument, so 5 becomes " limit 5".
        queryBookmarks(
            context, BOOKMARK_COLUMNS,
            "$filter${if (filter.isNullOrEmpty()) "" else " and "}bookmark=1", null,
            limit?.let { " limit $limit" } ?: ""
        )
    } catch (e: SQLException) {
        // An empty cursor with the same columns lets callers read zero rows instead of failing.
        MatrixCursor(BOOKMARK_COLUMNS)
    }

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        // The provider is queried only when the DAO has no cached image.
        val cachedImage = bookmarkRoomDao.getImageSync(item.id)
        return cachedImage
            ?: try {
                run {
                    val data = queryBookmarks(
                        context,
                        arrayOf("favicon"),
                        "_id in (${item.id}) and bookmark=1",
                        null,
                        ""
                    )
                    data?.use {
                        if (data.moveToNext()) {
                            // No matching row, a null blob, an undecodable blob or a SQLException
                            // all end in null.
                            data.getBlob(0)?.let { byteArray ->
                                (BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                                    ?.let { image ->
                                        addBorder(image, byteArray)
                                    })
                            }
                        } else
                            null
                    }
                }
            } catch (e: SQLException) {
                null
            }
    }

    private fun addBorder(
        image: Bitmap,
        byteArray: ByteArray,
    ): ByteArray {
        var imageByteArray = byteArray
        // Only icons under 48 px tall are redrawn; taller ones return their original bytes without
        // re-encoding.
        if (image.height < 48) {
            val imageBitmap = getScaledImage(context, image)
            imageByteArray = ImageUtils.convertToByteArray(context, imageBitmap)
        }
        return imageByteArray
    }

    private fun getScaledImage(
        context: Context,
        bitmapOrg: Bitmap,
    ): Bitmap {
        val originalWidth = bitmapOrg.width
        val density = context.resources.displayMetrics.density
        // At density 2 the box is 96 px, the inset 4 px and the corner radius 14 px. A 16 px wide
        // icon is enlarged to the 32 px minimum and placed at 32..64 on both axes.
        val boxSizePx = (48 * density).toInt()
        // The size comes from the width alone and is used for both sides, so the icon is drawn as
        // a square.
        val imageSizePx = max(originalWidth, (16 * density).toInt())
        val bitmap = Bitmap.createBitmap(boxSizePx, boxSizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val space = 2 * density
        val radius: Float = 7 * density
        canvas.drawRoundRect(
            RectF(space, space, boxSizePx - 2 * density, boxSizePx - 2 * density), radius, radius, ItemTypeDrawable.paint
        )
        val coordinates = Rect(
            (boxSizePx - imageSizePx) / 2, (boxSizePx - imageSizePx) / 2,
            imageSizePx + (boxSizePx - imageSizePx) / 2,
            imageSizePx + (boxSizePx - imageSizePx) / 2
        )
        canvas.drawBitmap(bitmapOrg, null, coordinates, ItemTypeDrawable.paint)
        return bitmap
    }

    companion object {
        /**
         * Reads go by position: 0 id, 1 title, 4 url, 6 visits. The repeated "visits" entries
         * keep those positions filled.
         */
        val BOOKMARK_COLUMNS = arrayOf(
            "_id", "title", "favicon", "visits",
            "url", "visits", "visits", "date"
        )

        private fun queryBookmarks(
            context: Context, projection: Array<String>, selection: String,
            selectionArgs: Array<String>?, sortOrder: String,
        ): Cursor? =
            try {
                context.contentResolver.query(
                    BookmarkColumns.BOOKMARKS_URI,
                    projection, selection, selectionArgs, sortOrder
                ).let {
                    // A null or empty first result is closed, and the query repeats on the second
                    // URI, whose result is returned as is.
                    if (it == null || it.count <= 0) {
                        it?.close()
                        context.contentResolver.query(
                            Uri.parse("content://com.android.chrome.browser/bookmarks"),
                            projection, selection, selectionArgs, sortOrder
                        )
                    } else
                        it
                }
            } catch (e: SQLException) {
                // Here a SQLException from the first URI gets the same fallback, but an exception
                // from the second query leaves queryBookmarks.
                context.contentResolver.query(
                    Uri.parse("content://com.android.chrome.browser/bookmarks"),
                    projection, selection, selectionArgs, sortOrder
                )
            }
    }
}
