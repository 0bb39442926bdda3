/*
 * Holds an icon drawable resource with optional activity and app names.
 */
package com.talbeTro.lite.chooseicon

import androidx.annotation.DrawableRes

internal data class IconInfo (
    @DrawableRes
    val icon: Int,
    val activityName: String?,
    val appName: String?
)
