/*
 * Drives an app-list reload for observers: reloadApps posts START on the first call or when the
 * cache is discarded, streams each progress value from the manager's channel into
 * appLoadingProgress on the main thread, then posts END once the channel is drained, even when no
 * START was sent.
 */
package com.talbeTro.lite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talbeTro.lite.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class LabelListViewModel(
        private val applicationInfoManager: ApplicationInfoManager
) : ViewModel() {

    val appLoadingProgress = MutableLiveData<AppLoadingProgress>()
    val events = SingleLiveEvent<AppLoadingEvent>()
    /**
     * Cleared by the first reloadApps call, so later cache-keeping reloads skip START.
     */
    private var firstLoad = true

    fun reloadApps(discardCache: Boolean) {
        if (firstLoad || discardCache) {
            events.value = AppLoadingEvent.START
        }
        firstLoad = false
        GlobalScope.launch(Dispatchers.Main) {
            val progChannel = applicationInfoManager.reloadAll(this, discardCache, null)

            progChannel.consumeEach { prog ->
                appLoadingProgress.value = prog
            }

            events.value = AppLoadingEvent.END
        }
    }
}
