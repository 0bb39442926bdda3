/*
 * Handles a broadcast by logging its action and, only when a stored flag says storage was
 * unmounted earlier, pausing a second and then reloading all application info before returning.
 * Whether or not the reload ran, it then clears the skin cache and updates every widget. Both
 * dependencies come from Koin injection.
 */
package com.talbeTro.lite.mount

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import com.talbeTro.lite.AppLoadingProgress
import com.talbeTro.lite.ApplicationInfoManager
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.preferences.ChooseHomeThemeDialog

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.runBlocking

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class MountReceiver : BroadcastReceiver(), KoinComponent {

    private val prefs: SharedPreferences by inject()
    private val applicationInfoManager: ApplicationInfoManager by inject()
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("MountReceiver", intent.action)

        // A missing value counts as false, so no reload happens. The flag is read here but never
        // cleared.
        if (prefs.getBoolean(UnmountReceiver.SD_UNMOUNTED, false)) {
            Log.i("MountReceiver", "reload dopo mount")
            try {
                // An interrupt cuts the pause short and the reload still goes ahead.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
            }

            // runBlocking holds onReceive until the progress channel is consumed, so the widget
            // update below runs after the reload finishes.
            runBlocking {
                // Drain the progress updates so the reload runs to completion
                with(applicationInfoManager) { reloadAll(false, null) }.consumeEach { progress: AppLoadingProgress -> }
            }
        }
        Log.i("MountReceiver", "fine")
        SkinLoader.clearCache()
        ChooseHomeThemeDialog.updateAllWidgets(context)
        Log.i("MountReceiver", "fine aggiornamento widgets")
    }
}
