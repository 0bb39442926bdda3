/*
 * Produces share text for a bookmark item: its URL serves as both the body and the QR code text,
 * and its label fills the subject and first row.
 */
package com.talbeTro.lite.share

import android.text.TextUtils
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic

class BookmarkSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        return getUrlLink(item, useHtml)
    }

    override fun getFirstRow(item: BaseItem, useHtml: Boolean): String {
        return item.label
    }

    override fun getSubject(item: BaseItem): String {
        return "Android bookmark: " + item.label
    }

    override fun getQrCodeText(item: BaseItem): String? {
        item as AbcBookmarkItem
        // Returns the stored URL unchanged, so a bookmark without one yields null here.
        return item.bookmarkUrl
    }

    private fun getUrlLink(item: BaseItem, html: Boolean): String {
        item as AbcBookmarkItem
        // A missing URL becomes an empty string; with html the URL is escaped before it goes into
        // the href.
        var link = item.bookmarkUrl ?: ""

        if (html) {
            link = "<a href='${TextUtils.htmlEncode(link)}'>Link</a>"
        }

        return link
    }
}
