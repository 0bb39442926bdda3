/*
 * Shows an alert saying an app is missing, with a button that opens that app's market link and a
 * cancel button. createAndShow puts the package name and an optional message into the fragment's
 * arguments and shows it. onCreate copies them back into fields before onCreateDialog builds the
 * dialog, so the values are restored from the arguments when the system recreates the fragment.
 */
package com.talbeTro.lite.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbeTro.lite.R;
import com.talbeTro.lite.utils.MarketUtils;

public class ApplicationNotFoundDialogFragment extends DialogFragment {
	
	private String packageName;
	private String message;
	
	
	
	public static ApplicationNotFoundDialogFragment createAndShow(FragmentActivity activity, String packageName, String message) {
		ApplicationNotFoundDialogFragment dialog = new ApplicationNotFoundDialogFragment();
		Bundle args = new Bundle();
		args.putString("packageName", packageName);
		args.putString("message", message);
		dialog.setArguments(args);
		// The tag is the package name and message joined together; a null message becomes the text
		// "null" in the tag.
		dialog.show(activity.getSupportFragmentManager(), packageName + message);
		return dialog;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		packageName = args.getString("packageName");
		message = args.getString("message");
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.Application_not_found)
				.setPositiveButton(R.string.Open_market, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The field is read at click time, so it holds whatever onCreate restored
						// from the arguments.
						String shareUrl = MarketUtils.getAppLink(packageName);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
						getActivity().startActivity(intent);
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel, null);
		// With no message the dialog shows only the title and the two buttons.
		if (message != null) {
			builder = builder.setMessage(message);
		}
		
		return builder.create();
	}
	
}
