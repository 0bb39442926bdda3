package com.talbeTro.lite.share

import android.text.TextUtils
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic

/**
 * Shares a bookmark as its URL; the same URL feeds the QR code.
 */
class BookmarkSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, c: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        return getUrlLink(c, useHtml)
    }

    override fun getFirstRow(c: BaseItem, useHtml: Boolean): String {
        return c.label
    }

    override fun getSubject(c: BaseItem): String {
        return "Android bookmark: " + c.label
    }

    override fun getQrCodeText(c: BaseItem): String? {
        c as AbcBookmarkItem
        return c.bookmarkUrl
    }

    private fun getUrlLink(c: BaseItem, html: Boolean): String {
        // Throws ClassCastException unless the item is an AbcBookmarkItem.
        c as AbcBookmarkItem
        var link = c.bookmarkUrl ?: ""

        if (html) {
            // In HTML mode the URL is wrapped in an anchor labelled "Link".
            link = "<a href='${TextUtils.htmlEncode(link)}'>Link</a>"
        }

        return link
    }
}
