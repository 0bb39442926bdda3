/*
 * Turns package-change broadcasts into work for AbcApplicationChangeService, passing the changed
 * package name and the broadcast's action, and skips changes to this app itself.
 */
package com.talbeTro.lite.updatereceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Passes package changes of other apps on to AbcApplicationChangeService.
 */
class AbcApplicationChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("ChangeReceiverAbc", intent.action)
        // Strips the scheme, so "package:a.b" gives "a.b"; the !! throws when the intent carries
        // no data.
        val packageName = intent.dataString!!.substring("package:".length)
        if (packageName != context.packageName) {
            val abcIntent = Intent(context, AbcApplicationChangeService::class.java)
                    .putExtra("packageName", packageName)
                    .putExtra("intentAction", intent.action)
            AbcApplicationChangeService.enqueueWork(context, abcIntent)
        }
    }
}
