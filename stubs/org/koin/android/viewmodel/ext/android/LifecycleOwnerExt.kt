// Stand-in for Koin 1.0's org.koin.android.viewmodel.ext.android viewModel/getViewModelByClass (not
// served): the ViewModel is kept in the owner's ViewModelStore (one per activity, shared with its
// fragments), and a new one is built from the container (the served Koin 3).
package org.koin.android.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.KoinContext
import kotlin.reflect.KClass

/**
 * The owner must be a ViewModelStoreOwner (an activity or a fragment).
 */
fun <T : ViewModel> LifecycleOwner.getViewModelByClass(clazz: KClass<T>, key: String? = null, name: String? = null): T {
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                KoinContext.current.get(modelClass.kotlin, name ?: "")
    }
    val provider = ViewModelProvider((this as ViewModelStoreOwner).viewModelStore, factory)
    return if (key != null) provider.get(key, clazz.java) else provider.get(clazz.java)
}

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(key: String? = null, name: String? = null): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) { getViewModelByClass(T::class, key, name) }
