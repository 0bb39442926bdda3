/*
 * Produces share text for an application item: the subject and first row come from its label, and
 * the body and QR code text both use the market link built from its package name.
 */
package com.talbeTro.lite.share

import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.utils.MarketUtils

class ApplicationSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        return getMarketLink(item, useHtml)
    }

    override fun getFirstRow(item: BaseItem, useHtml: Boolean): String {
        return item.label
    }

    override fun getSubject(item: BaseItem): String {
        return "Android application: " + item.label
    }

    override fun getQrCodeText(item: BaseItem): String? {
        item as AbcAppItem
        return MarketUtils.getAppLink(item.packageName!!)
    }

    /**
     * The item must be an AbcAppItem or the cast throws; with html the link is wrapped in an
     * anchor labelled with the market name.
     */
    private fun getMarketLink(item: BaseItem, html: Boolean): String {
        item as AbcAppItem
        var link = MarketUtils.getAppLink(item.packageName!!)

        if (html) {
            link = "<a href='$link'>Go to " + MarketUtils.getMarketName() + "</a>"
        }

        return link
    }
}
