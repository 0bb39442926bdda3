/*
 * Builds the subject and text extras of a share Intent for a database item, as plain text or as
 * HTML. populateShareIntent puts together the first row, label list, optional QR code link, body
 * and footer in that order. Subclasses supply the subject, first row, QR text and body by
 * overriding the open hooks, which return null here. The companion keeps one sharer per item type,
 * picked by array index, along with type checks for QR support.
 */
package com.talbeTro.lite.share

import android.content.Intent
import android.net.Uri
import android.text.Html
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import kotlinx.coroutines.runBlocking

open class Sharer {
    open fun getQrCodeText(item: BaseItem): String? {
        return null
    }

    fun getQrCodeLink(item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String): String {
        var qrLink = ""
        // Only item types 0 and 1 get a link; any other type, or addQrCode false, returns an empty
        // string.
        if (addQrCode && canExportQrCode(item.type)) {
            // The item's QR text is URL-encoded into the chart service's chl parameter. In HTML
            // mode it is wrapped in an anchor; otherwise the bare URL follows the prefix, such as
            // a newline.
            if (useHtml) qrLink += prefix + "<a href='http://chart.apis.google.com/chart?cht=qr&chs=200x200&chl=" + Uri.encode(getQrCodeText(item)) + "' >Qr Code</a>" else qrLink += prefix + "http://chart.apis.google.com/chart?cht=qr&chs=200x200&chl=" + Uri.encode(getQrCodeText(item))
        }
        return qrLink
    }

    fun populateShareIntent(intent: Intent, dbHelper: DatabaseHelperBasic, item: BaseItem, addQrCode: Boolean, useHtml: Boolean) {

        intent.putExtra(Intent.EXTRA_SUBJECT, getSubject(item))


        // getLabelList and getBody are suspend functions, so runBlocking holds the calling thread
        // until their database reads finish.
        val extraText = runBlocking<CharSequence>{
            if (!useHtml) {
                ((getFirstRow(item, useHtml)
                        + getLabelList(dbHelper, item, useHtml)
                        + getQrCodeLink(item, useHtml, addQrCode, "\n")
                        + "\n"
                        + getBody(dbHelper, item, useHtml, addQrCode, "", null)
                        + getFooter(useHtml)))
            } else {
                // Html.fromHtml turns the markup into a styled CharSequence, so EXTRA_TEXT carries
                // spans instead of raw tags.
                Html.fromHtml(("<b>" + getFirstRow(item, useHtml) + "</b>"
                        + getLabelList(dbHelper, item, useHtml)
                        + getQrCodeLink(item, useHtml, addQrCode, "<br>")
                        + "<br>"
                        + getBody(dbHelper, item, useHtml, addQrCode, "", null)
                        + getFooter(useHtml)))
            }
        }

        intent.putExtra(Intent.EXTRA_TEXT, extraText)
    }
    protected suspend fun getLabelList(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean): String {
        val items = dbHelper.getLabelListString(item.type, item.id)
        // A null or empty label string yields an empty string, so no "Labels:" line is added.
        return if (null != items && items.length > 0) {
            ((if (useHtml) "<br>" else "\n") + "Labels: "
                    + items)
        } else ""
    }

    protected open fun getSubject(item: BaseItem): String? {
        return null
    }

    protected open fun getFirstRow(item: BaseItem, useHtml: Boolean): String? {
        return null
    }

    protected fun getFooter(useHtml: Boolean): String {
        return if (useHtml)
            "<br><br>Shared with <a href='http://www.launcher-app.example'>Folder Organizer</a>"
        else
            "\n\nShared with Folder Organizer"
    }



    /**
     * populateShareIntent always passes an empty prefix and null visitedLabels.
     */
    open suspend fun getBody(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String?  = null
    ///Static stuff
    companion object {
        // Indexed by item type
        private val sharers = arrayOf(ApplicationSharer(),
                BookmarkSharer(),
                ContactSharer(), LabelSharer(), null, null, null, null
        )

        /**
         * The item type is used directly as the array index. Types 4 to 7 give null, and a type
         * outside 0 to 7 throws ArrayIndexOutOfBoundsException.
         */
        fun build(type: Short): Sharer? {
            return sharers[type.toInt()]
        }

        fun canExportQrCode(type: Short): Boolean {
            return type.toInt() == 0 || type.toInt() == 1

        }

        fun canShowQrCodeCheckBox(type: Short): Boolean {
            // Type 3 may show the checkbox even though canExportQrCode rejects it, so
            // getQrCodeLink returns an empty string for that type.
            return type.toInt() == 0 || type.toInt() == 1 || type.toInt() == 3

        }
    }

}
