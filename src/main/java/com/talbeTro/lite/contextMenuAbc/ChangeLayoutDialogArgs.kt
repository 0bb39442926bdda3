/*
 * Carries a label id and a selected layout index as a Parcelable so they can pass through fragment
 * arguments. writeToParcel and CREATOR form one round trip.
 */
package com.talbeTro.lite.contextMenuAbc

import android.os.Parcel
import android.os.Parcelable

data class ChangeLayoutDialogArgs(val id: Long, val selectedItem: Int): Parcelable{
    override fun describeContents(): Int = 0

    /**
     * The write order, id then selectedItem, must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(selectedItem)
    }

    companion object CREATOR : Parcelable.Creator<ChangeLayoutDialogArgs> {
        override fun createFromParcel(parcel: Parcel): ChangeLayoutDialogArgs {
            // Reads the long first and then the int, mirroring writeToParcel.
            return ChangeLayoutDialogArgs(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ChangeLayoutDialogArgs?> {
            return arrayOfNulls(size)
        }
    }
}
