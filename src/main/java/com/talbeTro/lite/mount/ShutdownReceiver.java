/*
 * Records that the SD card is mounted again by writing false to the unmounted flag that
 * UnmountReceiver keeps in shared preferences.
 */
package com.talbeTro.lite.mount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ShutdownReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Logs whichever action arrived; this receiver acts the same for any broadcast it is given.
    Log.i("MountReceiver", intent.getAction());
    UnmountReceiver.saveUnmountedProperty(context, false);
  }
}
