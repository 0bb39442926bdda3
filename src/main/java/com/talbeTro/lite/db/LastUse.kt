package com.talbeTro.lite.db

import android.database.Cursor

/**
 * The last use read from column 7 of the cursor's current row (see [lastUse]).
 */
fun getLastUse(cursor: Cursor): Long = cursor.lastUse
