/*
 * Holds the shortcut id and label that ConfirmDeleteShortcutDialog takes as its arguments.
 * writeToParcel flattens them into a Parcel, and CREATOR rebuilds an equal instance from it.
 */
package com.talbeTro.lite.contextMenuAbc

import android.os.Parcel
import android.os.Parcelable

data class ConfirmDeleteShortcutDialogArgs(val id: Long, val label: String) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel: the id first, then the label.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmDeleteShortcutDialogArgs> {
        override fun createFromParcel(parcel: Parcel): ConfirmDeleteShortcutDialogArgs {
            // The non-null assertion makes restore fail fast if the label slot comes back null.
            return ConfirmDeleteShortcutDialogArgs(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConfirmDeleteShortcutDialogArgs?> {
            return arrayOfNulls(size)
        }
    }
}
