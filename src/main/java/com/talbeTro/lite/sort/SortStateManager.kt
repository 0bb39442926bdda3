package com.talbeTro.lite.sort

import android.content.SharedPreferences

class SortStateManager(private val prefs: SharedPreferences) {
    /**
     * Gets the current sort state object
     *
     * @return the current sort state object
     */
    fun currentState(): SortState {
        // When the key is absent the default is returned, which makes the non-null assertion hold
        // in that case.
        return SortState.createFromString(prefs.getString(SORT_ORDER, DEFAULT_SORT)!!)
    }

    /**
     * Gets the sort state for a specific item type.
     * If no sort was saved for this type, then the default sort is returned
     *
     * @param itemType
     * the type of the item in question
     * @return the current sort state for this type
     */
    fun currentState(itemType: Short): SortState {
        // The key is SORT_ORDER followed by the item type number, for example
        // "_SORT_ORDER_WITH_DIR_3". Until one is saved, the default order chosen in the settings applies.
        return SortState.createFromString(prefs.getString(SORT_ORDER + itemType, prefs.getString(SORT_ORDER, DEFAULT_SORT))!!)
    }

    /**
     * Gets the current sort order types in the correct order
     *
     * @return the current order of the relevant sort types
     */
    val currentSortTypesArray: IntArray
        get() = currentState().types

    /**
     * Saves an ordered list of the sort types as a string to shared preferences
     * for future usage
     *
     * @param l
     * the ordered sort types list
     */
    fun save(l: IntArray, itemType: Short) {
        val e = prefs.edit()
        // This writes the per-type key that currentState(itemType) reads.
        e.putString(SORT_ORDER + itemType, SortStateManager.getStringConversion(l))
        e.apply()
    }

    /**
     * Saves an ordered list of the sort types as a string to shared preferences
     * for future usage
     *
     * @param t
     * the ordered sort types list
     */
    fun save(t: ArrayList<Int>) {
        val e = prefs.edit()

        // build string builder
        val b = StringBuilder(t.size * 2)
        for (i in t) {
            // This uses the same digit-plus-'d' format as getStringConversion, so each value must
            // be a single digit to parse back.
            b.append(i).append('d')
        }
        e.putString(SORT_ORDER, b.toString())
        e.apply()
    }

    companion object {
        /** The key to use in shared prefs to find the currently used sort order  */
        private const val SORT_ORDER = "_SORT_ORDER_WITH_DIR_"

        /** The default sort  */
        private const val DEFAULT_SORT = "1d0d2d3d4d"

        /**
         * Returns a string that represents a sort state
         */
        fun getStringConversion(sortTypes: IntArray): String {
            // For example, [1, 0, 2] gives "1d0d2d", two characters per type.
            val b = StringBuilder(sortTypes.size * 2)
            for (i in sortTypes) {
                b.append(i)
                b.append('d')
            }
            return b.toString()
        }
    }
}
