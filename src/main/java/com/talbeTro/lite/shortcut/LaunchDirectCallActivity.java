/*
 * Acts as an invisible trampoline that hands its intent data to an activity in another package, in
 * a new task, and then finishes. If no app provides that activity, it stays open and shows
 * DirectCallAppNotAvailableDialog, which finishes it later.
 */
package com.talbeTro.lite.shortcut;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class LaunchDirectCallActivity extends FragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hidden because the activity only forwards, though it may still show the fallback dialog.
    setVisible(false);
    Intent directCallIntent = new Intent();
    directCallIntent.setClassName("net.folderorganizer.direct", "net.folderorganizer.direct.FolderOrganizerDirectCallActivity");
    directCallIntent.setData(getIntent().getData());
    directCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(directCallIntent);
      // Finishes only on success; on failure the activity must stay alive to host the dialog.
      finish();
    } catch (ActivityNotFoundException e) {
      new DirectCallAppNotAvailableDialog().show(getSupportFragmentManager(), "direct_call_not_available");
    }
  }
}
