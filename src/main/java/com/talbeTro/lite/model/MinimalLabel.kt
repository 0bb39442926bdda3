/*
 * Carries a read-only subset of a label's fields (id, layout, star and dynamic state, name text,
 * item-type flags and sort string) and parcels them field by field. writeToParcel and
 * CREATOR.createFromParcel use the same fixed order, so they must be changed together.
 */
package com.talbeTro.lite.model

import android.os.Parcel
import android.os.Parcelable

class MinimalLabel(
    val id: Long, val layout: Int, val isStarred: Boolean,
    val dynamicId: Long, val label: String,
    val isItemsNoLabels: Boolean, val apps: Boolean, val bookmarks: Boolean,
    val contacts: Boolean, val labels: Boolean, val shortcuts: Boolean,
    val sortStateString: String?
) : Parcelable {

    /**
     * Unlike Label, the dynamic state comes from dynamicId directly. The result is false only when
     * the label is starred and dynamicId is non-zero; for example, isStarred true with dynamicId 0
     * gives true.
     */
    val isStarredEnabled: Boolean
        get() = !isStarred || dynamicId == 0L

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, layout, isStarred, dynamicId, label, isItemsNoLabels, the five type flags and
     * then sortStateString, with booleans as 1 or 0 ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(layout)
        dest.writeInt(if (isStarred) 1 else 0)
        dest.writeLong(dynamicId)
        dest.writeString(label)
        dest.writeInt(if (isItemsNoLabels) 1 else 0)
        dest.writeInt(if (apps) 1 else 0)
        dest.writeInt(if (bookmarks) 1 else 0)
        dest.writeInt(if (contacts) 1 else 0)
        dest.writeInt(if (labels) 1 else 0)
        dest.writeInt(if (shortcuts) 1 else 0)
        dest.writeString(sortStateString)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MinimalLabel> = object : Parcelable.Creator<MinimalLabel> {

            // Reads values back in the write order and builds the object by position; any non-zero
            // int reads as true.
            override fun createFromParcel(`in`: Parcel): MinimalLabel {
                return MinimalLabel(
                    `in`.readLong(),
                    `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readLong(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<MinimalLabel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
