/*
 * Holds the content URI for querying that provider, parsed once.
 */
package com.talbeTro.lite.db

import android.net.Uri

/**
 * The browser bookmarks provider that android.provider.Browser offered below API 23.
 */
object BookmarkColumns {
    @JvmField
    val BOOKMARKS_URI: Uri = Uri.parse("content://browser/bookmarks")
}
