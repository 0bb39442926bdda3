/*
 * Holds a label's stored settings (id, name, icon, image, dynamic link, sort state, item-type
 * filters, layout and flags) as a mutable data class that can pass through Android Parcels. The
 * icon property maps between a drawable resource and the stored iconDb value through
 * IconDbManager, and falls back to a default drawable. equals and hashCode are written by hand and
 * replace the generated ones. writeToParcel and CREATOR must write and read the same fields in the
 * same order, so a field added to one needs the same slot in the other.
 */
package com.talbeTro.lite.model

import android.os.Parcel
import android.os.Parcelable
import com.talbeTro.lite.R
import com.talbeTro.lite.sort.SortState

/**
 * isDynamic takes its default from the dynamicId argument only at construction: Label(dynamicId =
 * 5) starts with isDynamic true and Label() with false, and changing dynamicId later does not
 * update it. itemTypes starts as five true entries.
 */
data class Label(
    var id: Long = -1,
    var name: String? = null,
    var iconDb: Int = 0,
    var imageBytes: ByteArray? = null,
    var dynamicId: Long = 0,
    var sortState: SortState? = null,
    var itemTypes: BooleanArray = booleanArrayOf(true, true, true, true, true),
    var isDynamic: Boolean = dynamicId != 0L,
    var isItemsNoLabels: Boolean = false,
    var isStarred: Boolean = false,
    var isShowInNotification: Boolean = false,
    var isMultiIcon: Boolean = false,
    var layout: Int = 0,
    var apps: Boolean = false,
    var bookmarks: Boolean = false,
    var contacts: Boolean = false,
    var labels: Boolean = false,
    var shortcuts: Boolean = false,
    var sortStateString: String? = null
) : Parcelable {

    /**
     * Returns false only when the label is both starred and dynamic; for example, isStarred true
     * with isDynamic false still gives true.
     */
    fun isStarredEnabled(): Boolean {
        return !isStarred || !isDynamic
    }

    /**
     * Reading maps iconDb to a drawable. Both 0 and a value IconDbManager cannot convert (null)
     * yield R.drawable.icon_default. Writing stores IconDbManager's conversion of the resource
     * into iconDb, so icon has no backing field of its own.
     */
    var icon: Int
        get() = if (iconDb == 0)
            R.drawable.icon_default
        else
            IconDbManager.convertToIcon(iconDb) ?: R.drawable.icon_default

        set(icon) {
            iconDb = IconDbManager.convertToIconDb(icon)
        }

    /**
     * A null name prints as an empty string.
     */
    override fun toString(): String {
        return name ?: ""
    }

    // Arrays are compared by reference, their hash codes are taken from their contents
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Compares every constructor property, and sortState is compared with SortState's own
        // equals.
        if (other is Label) {
            return id == other.id &&
                    name == other.name &&
                    iconDb == other.iconDb &&
                    imageBytes === other.imageBytes &&
                    dynamicId == other.dynamicId &&
                    sortState == other.sortState &&
                    itemTypes === other.itemTypes &&
                    isDynamic == other.isDynamic &&
                    isItemsNoLabels == other.isItemsNoLabels &&
                    isStarred == other.isStarred &&
                    isShowInNotification == other.isShowInNotification &&
                    isMultiIcon == other.isMultiIcon &&
                    layout == other.layout &&
                    apps == other.apps &&
                    bookmarks == other.bookmarks &&
                    contacts == other.contacts &&
                    labels == other.labels &&
                    shortcuts == other.shortcuts &&
                    sortStateString == other.sortStateString
        }
        return false
    }

    /**
     * Combines the same properties as equals with the usual 31-multiplier scheme, counting
     * booleans as 1 or 0 and nulls as 0. Arrays contribute their contents, so labels that are
     * equal by reference always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + iconDb
        result = 31 * result + (imageBytes?.contentHashCode() ?: 0)
        result = 31 * result + dynamicId.hashCode()
        result = 31 * result + (sortState?.hashCode() ?: 0)
        result = 31 * result + itemTypes.contentHashCode()
        result = 31 * result + (if (isDynamic) 1 else 0)
        result = 31 * result + (if (isItemsNoLabels) 1 else 0)
        result = 31 * result + (if (isStarred) 1 else 0)
        result = 31 * result + (if (isShowInNotification) 1 else 0)
        result = 31 * result + (if (isMultiIcon) 1 else 0)
        result = 31 * result + layout
        result = 31 * result + (if (apps) 1 else 0)
        result = 31 * result + (if (bookmarks) 1 else 0)
        result = 31 * result + (if (contacts) 1 else 0)
        result = 31 * result + (if (labels) 1 else 0)
        result = 31 * result + (if (shortcuts) 1 else 0)
        result = 31 * result + (sortStateString?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, with booleans as ints 1 or 0. createFromParcel reads
     * them back by position, so the two orders must match exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(iconDb)
        dest.writeByteArray(imageBytes)
        dest.writeLong(dynamicId)
        // A 1 or 0 marker comes before the nested SortState so the reader knows whether to parse
        // it or pass null.
        if (sortState != null) {
            dest.writeInt(1)
            sortState!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeBooleanArray(itemTypes)
        dest.writeInt(if (isDynamic) 1 else 0)
        dest.writeInt(if (isItemsNoLabels) 1 else 0)
        dest.writeInt(if (isStarred) 1 else 0)
        dest.writeInt(if (isShowInNotification) 1 else 0)
        dest.writeInt(if (isMultiIcon) 1 else 0)
        dest.writeInt(layout)
        dest.writeInt(if (apps) 1 else 0)
        dest.writeInt(if (bookmarks) 1 else 0)
        dest.writeInt(if (contacts) 1 else 0)
        dest.writeInt(if (labels) 1 else 0)
        dest.writeInt(if (shortcuts) 1 else 0)
        dest.writeString(sortStateString)
    }

    companion object {

        /**
         * Values for layout; the constructor default of 0 matches none of them.
         */
        const val LAYOUT_GRID_TEXT_ICON = 1
        const val LAYOUT_GRID_ICON = 2
        const val LAYOUT_LIST_TEXT_ICON = 3
        const val LAYOUT_LIST_TEXT = 4

        val ALL_TYPES_SHORT = shortArrayOf(0, 1, 2, 3, 4, 5, 6, 7)

        @JvmField
        val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {

            // Passes every value by position, including isDynamic, so the default derived from
            // dynamicId is not applied here and the parcelled flag is kept.
            override fun createFromParcel(`in`: Parcel): Label {
                return Label(
                    `in`.readLong(),
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.createByteArray(),
                    `in`.readLong(),
                    if (`in`.readInt() != 0) SortState.CREATOR.createFromParcel(`in`) else null,
                    `in`.createBooleanArray(),
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readString()
                )
            }

            // Returns an array of the given size filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<Label?> {
                return arrayOfNulls(size)
            }
        }
    }
}
