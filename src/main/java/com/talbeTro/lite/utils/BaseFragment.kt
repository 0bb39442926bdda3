/*
 * Gives subclasses a coroutine scope tied to the fragment, so work launched on the main thread
 * dies with it.
 */
package com.talbeTro.lite.utils

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Fragment whose [scope] runs on the main thread and is cancelled when the fragment is destroyed.
 */
open class BaseFragment : Fragment() {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled in onDestroy, so launched work lives as long as the fragment instance, across
        // view recreation.
        scope.cancel()
    }
}
