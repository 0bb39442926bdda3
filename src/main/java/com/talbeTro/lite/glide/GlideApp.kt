package com.talbeTro.lite.glide

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Entry point to Glide that hands out [GlideRequests] (written by hand in the place of what Glide's
 * annotation processor generates for [FolderOrganizerGlideModule]).
 */
object GlideApp {
    /**
     * Requests go through the application context: Glide 4.9's activity branch checks for the
     * com.android.support FragmentActivity, which this androidx build does not have. The cast holds
     * because GeneratedRequestManagerFactory builds every RequestManager as GlideRequests.
     */
    @JvmStatic
    fun with(context: Context): GlideRequests = Glide.with(context.applicationContext) as GlideRequests
}
