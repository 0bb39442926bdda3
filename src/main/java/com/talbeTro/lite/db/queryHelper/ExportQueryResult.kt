/*
 * Carries one export query row as read-only nullable fields: app, item ids, label and starred
 * state.
 */
package com.talbeTro.lite.db.queryHelper

class ExportQueryResult(
    val appName: String?, val packageName: String?, val idBookmark: Long?, val idContact: Long?, val label: String?,
    val starred: Int?, val idCall: Long?, val idSms: Long?, val idEmail: Long?,
    val childLabel: String?
)
