/*
 * Keeps an unmounted flag in the default shared preferences. This receiver sets it to true on any
 * broadcast it gets, and ShutdownReceiver sets it back to false through the same static method.
 */
package com.talbeTro.lite.mount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

public class UnmountReceiver extends BroadcastReceiver {
  public static final String SD_UNMOUNTED = "SD_UNMOUNTED";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("MountReceiver", intent.getAction());
    saveUnmountedProperty(context, true);
  }

  /**
   * Shared by both receivers so the key and store stay the same; apply() writes in the background
   * and does not wait.
   */
  public static void saveUnmountedProperty(Context context, boolean unmounted) {
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit()
      .putBoolean(SD_UNMOUNTED, unmounted)
      .apply();
  }
}
