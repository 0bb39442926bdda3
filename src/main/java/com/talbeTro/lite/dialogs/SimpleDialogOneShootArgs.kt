/*
 * Carries the preference key and the title and message resource ids as a Parcelable, so they can
 * be attached to the dialog as its arguments.
 */
package com.talbeTro.lite.dialogs

import android.os.Parcel
import android.os.Parcelable

data class SimpleDialogOneShootArgs(
    val prefKey: String,
    val title: Int,
    val message: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefKey)
        parcel.writeInt(title)
        parcel.writeInt(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleDialogOneShootArgs> {
        override fun createFromParcel(parcel: Parcel): SimpleDialogOneShootArgs {
            // Fields are read in the order writeToParcel writes them (key, title, message);
            // reordering either side breaks the round trip. The key is asserted non-null.
            return SimpleDialogOneShootArgs(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SimpleDialogOneShootArgs?> {
            return arrayOfNulls(size)
        }
    }
}
