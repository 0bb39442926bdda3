/*
 * Stores one Parcelable as a fragment's "arg" argument and reads it back.
 */
package com.talbeTro.utils

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Replaces the whole arguments bundle.
 */
infix fun <T : Fragment> T.arg(v: Parcelable) = this.apply { arguments = bundleOf("arg" to v) }

/**
 * Throws if arguments were never set.
 */
fun <T : Parcelable> Fragment.arg(): T = arguments!!.getParcelable<Parcelable>("arg") as T
