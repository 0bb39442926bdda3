/*
 * Handles the broadcast this receiver is registered for. It resets the saved unmounted state to
 * false and rebuilds the toolbar notifications. The rebuild is launched as a coroutine, so
 * onReceive returns before the notifications are posted.
 */
package com.talbeTro.lite.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.talbeTro.lite.mount.UnmountReceiver

class NotificationBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("ForNotificationBootRec", "start receiver")
        Log.i("MountReceiver", intent.action)
        UnmountReceiver.saveUnmountedProperty(context, false)
        ToolbarNotificationManager.createLabelNotifications(context)
        Log.i("FoNotificationBootRec", "end receiver")
    }
}
