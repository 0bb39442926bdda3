/*
 * Shows the dialog used when the separate direct-call app cannot be launched. It offers a store
 * link to that app or a cancel, and every outcome finishes the hosting activity,
 * LaunchDirectCallActivity.
 */
package com.talbeTro.lite.shortcut;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.talbeTro.lite.R;
import com.talbeTro.lite.utils.MarketUtils;

/**
 * Both buttons, and cancelling, finish the hosting activity, so the dialog never leaves it open
 * behind.
 */
public class DirectCallAppNotAvailableDialog extends DialogFragment {
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Assumes getActivity() is still attached when a button is pressed; each listener calls it
    // twice.
    return new AlertDialog.Builder(getActivity())
      .setTitle(R.string.direct_call_app_title)
      .setMessage(R.string.direct_call_app_message)
      .setPositiveButton(R.string.go_to_market, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The store link is built by MarketUtils from the same package name that
          // LaunchDirectCallActivity targets.
          Intent visitMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketUtils.getAppLink("net.folderorganizer.direct")));
          getActivity().startActivity(visitMarket);
          // Finishes after starting the store so that back does not return to the invisible
          // launcher activity.
          getActivity().finish();
        }
      })
      .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          getActivity().finish();
        }
      }).create();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Handles back or an outside touch, which skip both button listeners.
    super.onCancel(dialog);
    getActivity().finish();
  }
}
