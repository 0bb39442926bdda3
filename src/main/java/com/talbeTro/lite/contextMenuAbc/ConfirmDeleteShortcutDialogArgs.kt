package com.talbeTro.lite.contextMenuAbc

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConfirmDeleteShortcutDialogArgs(val id: Long, val label: String) : Parcelable
