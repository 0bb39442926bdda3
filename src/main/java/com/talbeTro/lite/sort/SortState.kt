package com.talbeTro.lite.sort

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.talbeTro.lite.db.BaseItem
import java.util.Collections

/**
 * A helper class that stores the current (or desired) sort order of the list view.
 * It is responsible for sorting as well
 *
 */
class SortState

/**
 * Creates a new sort state
 *
 * @param types
 * the types of the state as an array
 */
(
    /**
     * the types of this state in the right order
     */
    val types: IntArray) : Parcelable {

    /**
     * Sorts a list of [BaseItem]s according to <bold>this</bold> state.
     * If an order is given, then the items will be sorted by the orders as well
     *
     * @param l
     * the list to sort
     * @param orders
     * the orders (can be null)
     */
    fun sortItems(l: MutableList<BaseItem>, orders: ItemsOrderInLabel?) {
        Collections.sort(l, object : Comparator<BaseItem> {
            override fun compare(item1: BaseItem, item2: BaseItem): Int {
                // check if we should use the manual order
                if (orders != null && !orders.items.isEmpty()) {
                    // Manual order wins first, and a higher order value sorts earlier. Items with
                    // equal order fall through to the sort types.
                    val res = orders.getOrderInLabel(item2.type, item2.id) - orders.getOrderInLabel(item1.type, item1.id)
                    if (res != 0) {
                        return res
                    }
                }

                // otherwise use comparators
                var c: Int
                val length = types.size
                // The first type giving a non-zero result decides. Later types only break ties.
                for (i in 0..length - 1) {
                    c = SortStateConstants.getItemComparator(types[i]).compare(item1, item2)
                    if (c != 0) {
                        return c
                    }
                }
                // as a last measure use the id
                return (item1.id - item2.id).toInt()
            }
        })
    }

    /**
     * Returns a string that represents this state
     */
    override fun toString(): String {
        // This is the same "digit plus d" format stored in preferences, so createFromString can
        // read it back.
        return SortStateManager.getStringConversion(types)
    }

    /**
     * Gets a string description of the sort order.
     *
     * @param c
     * a context
     * @return the description which can be shown to the user
     */
    fun getDescription(c: Context): String {
        // add to string builder
        val b = StringBuilder(c.getString(SortStateConstants.getResourceId(types[0])))
        // The first type is written without a separator and the rest are prefixed with ", ". This
        // requires types to be non-empty.
        val length = types.size
        for (i in 1..length - 1) {
            b.append(", ")
            b.append(c.getString(SortStateConstants.getResourceId(types[i])))
        }
        return b.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // CREATOR reads this back with createIntArray, so the array is the only state written.
        dest.writeIntArray(types)
    }

    companion object {

        /**
         * Sort type for starred
         */
        const val SORT_STARRED = 0

        /**
         * Sort type for label name
         */
        const val SORT_LABEL = 1

        /**
         * Sort type for item type
         */
        const val SORT_TYPE = 2

        /**
         * Sort type for launch count
         */
        const val SORT_LAUNCH_COUNT = 3

        /**
         * Sort type for last use
         */
        const val SORT_LAST_USE = 4

        /**
         * Sort type for install date
         */
        const val SORT_INSTALL_DATE = 5

        /**
         * The creator for the parcelable
         */
        @JvmField val CREATOR: Parcelable.Creator<SortState> = object : Parcelable.Creator<SortState> {
            override fun createFromParcel(`in`: Parcel): SortState {
                return SortState(`in`.createIntArray())
            }

            override fun newArray(size: Int): Array<SortState?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates a new sort state from a valid string that represents a sort state.
         *
         * @param s
         * the string containing the sort state.
         */
        fun createFromString(s: String): SortState {
            // Each type takes two characters, a digit followed by the 'd' separator, so
            // "1d0d2d3d4d" holds five types. A trailing odd character is ignored.
            val numberOfTypes = s.length / 2
            val types = IntArray(5)

            // read the types stored in the string (every second character)
            for (i in 0..numberOfTypes - 1) {
                // Subtracting 48, the code of '0', turns the digit into its type value. This only
                // works for single-digit types.
                types[i] = s[i * 2].toInt() - 48
            }

            // Types absent from the string are appended after those read, in ascending order. For
            // example, "1d3d" gives [1, 3, 0, 2, 4], and an empty string gives [0, 1, 2, 3, 4].
            if (numberOfTypes < 5) {
                // hmmm... some types are missing lets add them.
                var startIndex = 0
                var i: Int
                // Only types 0 to 4 are filled in here, so SORT_INSTALL_DATE is never added.
                for (count in 0..4) {
                    i = 0
                    while (i < numberOfTypes) {
                        if (count == types[i]) {
                            break
                        }
                        i++
                    }

                    if (i >= numberOfTypes) {
                        types[startIndex + numberOfTypes] = count
                        ++startIndex
                    }
                }
            }
            return SortState(types)
        }
    }
}
