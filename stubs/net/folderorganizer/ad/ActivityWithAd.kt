// Stand-in for the ad service's net.folderorganizer.ad.ActivityWithAd (not served): an activity that
// shows an ad and keeps the wrapper AdWrapper gives it.
package net.folderorganizer.ad

import android.app.Activity

interface ActivityWithAd {
    val activity: Activity

    fun addAdWrapper(adGenericWrapper: AdGenericWrapper)
}
