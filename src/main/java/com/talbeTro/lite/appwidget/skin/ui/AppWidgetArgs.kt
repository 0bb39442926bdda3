/*
 * Packs a widget's id, its WidgetType and a finish flag into a Parcel and rebuilds them from one,
 * in the same field order both ways.
 */
package com.talbeTro.lite.appwidget.skin.ui

import android.os.Parcel
import android.os.Parcelable

import com.talbeTro.lite.appwidget.skin.WidgetType

data class AppWidgetArgs(
	val widgetId: Int,
	val widgetType: WidgetType,
	val finishOnOk: Boolean
) : Parcelable {

	//region Parcelable
	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.run {
			writeInt(widgetId)
			writeString(widgetType.name)
			// The Boolean is stored as 1 or 0, and any nonzero int reads back as true.
			writeInt(if (finishOnOk) 1 else 0)
		}
	}
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AppWidgetArgs> {
			override fun createFromParcel(parcel: Parcel) =
				AppWidgetArgs(
					parcel.readInt(),
					WidgetType.valueOf(parcel.readString()),
					parcel.readInt() != 0
				)

			override fun newArray(size: Int) = arrayOfNulls<AppWidgetArgs>(size)
		}
	}
	//endregion
}
