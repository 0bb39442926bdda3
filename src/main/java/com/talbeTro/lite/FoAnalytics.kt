/*
 * Sends an "open_item" Firebase Analytics event whose parameters are the item type's enum name and
 * the given source string.
 */
package com.talbeTro.lite

import android.content.Context

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

object FoAnalytics {
    fun logOpen(context: Context, type: ItemType, source: String) {
        FirebaseAnalytics.getInstance(context)
                .logEvent("open_item", bundleOf(
                        "type" to type.name,
                        "source" to source
                ))
    }
}
