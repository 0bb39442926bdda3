/*
 * Shows a non-cancelable horizontal progress dialog whose maximum comes from the fragment
 * arguments. After the dialog exists, callers update it through setMessageAndProgress and setMax.
 * Both update methods do nothing while the dialog is null.
 */
package com.talbeTro.lite.chooseicon

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class ProgressDialogFragment: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(activity).also {
            it.setCancelable(false)
            it.isIndeterminate = false
            // The fragment must be created with an arguments Bundle, or this line throws. A
            // missing "max" key gives a maximum of 0.
            it.max = arguments!!.getInt("max")
            it.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
    }

    fun setMessageAndProgress(message: CharSequence){
        (dialog as ProgressDialog?)?.also {progressDialog ->
            progressDialog.setMessage(message)
            // Each call advances the bar by exactly one step, so with max 5 the bar fills after
            // five messages.
            progressDialog.progress += 1
        }
    }

    fun setMax(max: Int){
        (dialog as ProgressDialog?)?.also{
            it.max = max
        }
    }
}
