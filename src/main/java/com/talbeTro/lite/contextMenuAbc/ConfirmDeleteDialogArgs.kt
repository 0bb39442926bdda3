package com.talbeTro.lite.contextMenuAbc

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConfirmDeleteDialogArgs(val id: Long, val label: String) : Parcelable
