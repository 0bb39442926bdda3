/*
 * Each observer is wrapped so it fires only while the pending flag is set; setValue raises the
 * flag and the first wrapper to see the value clears it. With several observers, only one of them
 * receives each value.
 */
package com.talbeTro.lite.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-shot events: each value set is delivered once, so an observer that (re)subscribes
 * later, e.g. after a configuration change, does not receive it again.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * True from setValue until one observer has consumed the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
