/*
 * Gives subclasses a coroutine scope tied to the dialog fragment, so work launched on the main
 * thread dies with it.
 */
package com.talbeTro.lite.utils

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * DialogFragment whose [scope] runs on the main thread and is cancelled when the dialog is destroyed.
 */
open class BaseDialogFragment : DialogFragment() {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent Job stops every coroutine launched in scope at once.
        scope.cancel()
    }
}
