/*
 * Parcelable arguments for the parent chooser dialog, holding an ItemType and the checkbox flag.
 * writeToParcel and createFromParcel must keep the same order: enum name, then int.
 */
package com.talbeTro.lite.shortcut

import android.os.Parcel
import android.os.Parcelable
import com.talbeTro.lite.ItemType

data class ChooseAbcShortcutParentArgs(
        val itemType: ItemType,
        val showCheckBox: Boolean)
    : Parcelable {

    companion object CREATOR : Parcelable.Creator<ChooseAbcShortcutParentArgs> {
        override fun createFromParcel(parcel: Parcel): ChooseAbcShortcutParentArgs {
            return ChooseAbcShortcutParentArgs(
                    ItemType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ChooseAbcShortcutParentArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemType.name)
        // The Boolean is written as 1 or 0 and read back as != 0.
        parcel.writeInt(if (showCheckBox) 1 else 0)
    }
}
