/*
 * Picks the store per build: the AMAZON build flag switches both the link and the display name
 * between the Amazon Appstore and Google Play.
 */
package com.talbeTro.lite.utils

import com.talbeTro.BuildConfig

/**
 * Links to the store the app is distributed through.
 */
object MarketUtils {

    /**
     * Web link to the store page of the package; ACTION_VIEW on it opens the store app or a browser,
     * and it can be shared as text.
     */
    @JvmStatic
    fun getAppLink(packageName: String?): String =
        if (BuildConfig.AMAZON) "http://www.amazon.com/gp/mas/dl/android?p=$packageName"
        else "https://play.google.com/store/apps/details?id=$packageName"

    /**
     * Display name of the store that getAppLink points to, for text shown next to the link.
     */
    @JvmStatic
    fun getMarketName(): String = if (BuildConfig.AMAZON) "Amazon Appstore" else "Google Play"
}
