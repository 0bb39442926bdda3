/*
 * Closed set of menu entry kinds: two stateless singletons, a tab tied to a fragment class, and a
 * recent entry whose bitmap may be null.
 */
package com.talbeTro.lite.labelList.slide

import android.graphics.Bitmap

import com.talbeTro.lite.labelList.GenericMainFragment

sealed class MainMenuItem {
    object TopButtons : MainMenuItem()
    object Separator : MainMenuItem()
    data class Tab(val label: String, val icon: Int, val fragmentClass: Class<out GenericMainFragment>) :
        MainMenuItem()

    data class RecentApp(val label: String, val id: Long, val bitmap: Bitmap?) : MainMenuItem()
}
