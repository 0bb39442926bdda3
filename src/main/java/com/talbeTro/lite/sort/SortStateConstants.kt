package com.talbeTro.lite.sort

import com.talbeTro.lite.R
import com.talbeTro.lite.db.BaseItem

/**
 * A class that provides some constants and comparators for sort types.
 *
 */
object SortStateConstants {

    /**
     * A list that holds all of the resource ids of the sort types
     */
    private val resources = intArrayOf(R.string.starred, R.string.name, R.string.type, R.string.most_used, R.string.last_used, R.string.installation_date)

    /**
     * Return the resource id that represents the given sort type.
     *
     * @param sortType
     * the sort type that is requested.
     * @return the resource.
     */
    fun getResourceId(sortType: Int): Int {
        // The sort type is used directly as the index. The array order must match the SORT_*
        // constants, and values outside 0 to 5 throw.
        return resources[sortType]
    }

    /** A list that holds all of the comparators used in sorting  */
    private val itemsComparators: Array<Comparator<BaseItem>> = arrayOf(  // starred items comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    // The result is negated so starred items come before unstarred ones.
                    return -((if (i1.isStarred) 1 else 0).compareTo(if (i2.isStarred) 1 else 0))
                }
            }, // name item comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    // A null label counts as empty and sorts before other labels. Case is ignored.
                    return (i1.label ?: "").compareTo(i2.label ?: "", ignoreCase = true)
                }
            }, // item type comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    return i1.type - i2.type
                }
            }, // launch count comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    // The result is negated so the highest launch count comes first.
                    return -(i1.launchCount).compareTo(i2.launchCount)
                }
            }, // last time used comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    // The result is negated so the larger lastUse value comes first.
                    return -(i1.lastUse).compareTo(i2.lastUse)
                }
            }, // date comparator
            object : Comparator<BaseItem> {
                override fun compare(i1: BaseItem, i2: BaseItem): Int {
                    return 0
                }
            })


    /**
     * Gets the comparator of the requested sort type
     *
     * @param sortType
     * the sort type
     * @return the comparator
     */
    fun getItemComparator(sortType: Int): Comparator<BaseItem> {
        // This is indexed by the SORT_* constant, so it shares the same order rule as resources.
        return itemsComparators[sortType]
    }
}
