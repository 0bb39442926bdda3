/*
 * Cursor extensions read the launch count and last use from optional trailing columns 6 and 7,
 * returning 0 when the cursor has too few columns.
 */
package com.talbeTro.lite.db

import android.database.Cursor

import java.sql.Timestamp

internal val Cursor.launchCount: Int
    get() = if (columnCount > 6) getInt(6) else 0

val Cursor.lastUse: Long
    get() {
        // Column 7 is first parsed as a whole number. Failing that, it is parsed as yyyy-mm-dd
        // hh:mm:ss timestamp text and converted to epoch milliseconds. Null text falls through to
        // 0.
        if (columnCount > 7) {
            val lastUseString = getString(7)
            if (lastUseString != null) {
                try {
                    // unix time stamp
                    return java.lang.Long.parseLong(lastUseString)
                } catch (e: NumberFormatException) {
                    try {
                        // sql timestamp
                        return Timestamp.valueOf(lastUseString).time
                    } catch (e2: Exception) {
                        // unparsable value counts as never used
                    }

                }

            }
        }
        return 0
    }
