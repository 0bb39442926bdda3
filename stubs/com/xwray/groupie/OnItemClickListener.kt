// Stand-in for Groupie's com.xwray.groupie.OnItemClickListener (library not served).
package com.xwray.groupie

import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}
