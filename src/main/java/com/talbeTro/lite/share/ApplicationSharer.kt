package com.talbeTro.lite.share

import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.utils.MarketUtils

/**
 * Shares an application as its store link, using the item's label as first row and in the subject.
 */
class ApplicationSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, c: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        return getMarketLink(c, useHtml)
    }

    override fun getFirstRow(c: BaseItem, useHtml: Boolean): String {
        return c.label
    }

    override fun getSubject(c: BaseItem): String {
        return "Android application: " + c.label
    }

    override fun getQrCodeText(c: BaseItem): String? {
        c as AbcAppItem
        return MarketUtils.getAppLink(c.packageName!!)
    }

    private fun getMarketLink(c: BaseItem, html: Boolean): String {
        // Throws ClassCastException unless the item is an AbcAppItem.
        c as AbcAppItem
        var link = MarketUtils.getAppLink(c.packageName!!)

        if (html) {
            // In HTML mode the bare link becomes an anchor whose text names the market.
            link = "<a href='$link'>Go to " + MarketUtils.getMarketName() + "</a>"
        }

        return link
    }
}
