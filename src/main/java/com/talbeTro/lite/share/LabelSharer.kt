/*
 * Expands a label into share text by listing each item stored under it, one per line, and
 * recursing through each item's own sharer so nested content appears indented beneath it.
 */
package com.talbeTro.lite.share

import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import kotlinx.coroutines.runBlocking

class LabelSharer : Sharer() {
    override suspend fun getBody(dbHelper: DatabaseHelperBasic, item: BaseItem, useHtml: Boolean, addQrCode: Boolean, prefix: String, visitedLabels: HashSet<Long>?): String {
        // visitedLabels holds the labels on the current path; if A contains B and B contains A,
        // the second visit to A returns an empty body instead of looping.
        var visited = visitedLabels
        if (visited != null) {
            if (!visited.add(item.id)) {
                //stop if visited
                return ""
            }
        } else {
            visited = HashSet<Long>()
            visited.add(item.id)
        }

        val body = StringBuilder()

        val indent = prefix + if (useHtml) "&nbsp;&nbsp;" else "  "
        val items = runBlocking { dbHelper.getItems(item.id) }
        for (subItem in items) {
            // At the top level the first entry gets no leading break; under a nested label the
            // break moves the first entry below the parent's line.
            if (body.isNotEmpty()) {
                body.append(if (useHtml) "<br>" else "\n")
            } else if (prefix.isNotEmpty()) {
                body.append(if (useHtml) "<br>" else "\n")
            }
            body.append(indent)
            body.append(subItem.label)
            body.append(" ")

            val sharer = Sharer.build(subItem.type)
            if (sharer != null) {
                // Each child gets its own copy, so a label reached through two sibling branches is
                // expanded in both; only ancestors stop recursion.
                val clonedVisited = HashSet(visited)
                body.append(sharer.getBody(dbHelper, subItem, useHtml, addQrCode, indent, clonedVisited))
                body.append(sharer.getQrCodeLink(subItem, useHtml, addQrCode, " "))
            }
        }

        return body.toString()
    }

    override fun getFirstRow(item: BaseItem, useHtml: Boolean): String {
        return item.label + ":"
    }

    override fun getSubject(item: BaseItem): String {
        return "Android label: " + item.label
    }
}
