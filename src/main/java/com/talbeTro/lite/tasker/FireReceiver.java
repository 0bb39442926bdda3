package com.talbeTro.lite.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbeTro.lite.shortcut.LabelShortcut;

public final class FireReceiver extends BroadcastReceiver {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Intents with any other action are ignored.
		if ("com.soldevo.locale.intent.action.FIRE_SETTING".equals(intent
				.getAction())) {
			// -1 is the default and marks a missing id; nothing is launched then.
			// The host hands back the bundle EditActivity saved, with the id inside it.
			final Bundle bundle = intent.getBundleExtra("com.soldevo.locale.intent.extra.BUNDLE");
			final long labelId = bundle == null ? -1L : bundle.getLong(EditActivity.BUNDLE_EXTRA_LABEL_ID, -1L);

			if (labelId != -1) {

				// handle fire action
				Intent labelIntent = new Intent(context, LabelShortcut.class);
				labelIntent.putExtra(LabelShortcut.EXTRA_LABEL_ID, labelId);
				// Needed because a receiver context has no task to start the activity in.
				labelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(labelIntent);

			}
		}
	}
}
