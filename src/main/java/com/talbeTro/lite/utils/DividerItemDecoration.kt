package com.talbeTro.lite.utils

import android.content.Context

/**
 * Draws the theme's list divider between the rows of a RecyclerView; orientation 1 is vertical.
 */
class DividerItemDecoration(context: Context, orientation: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context, orientation)
