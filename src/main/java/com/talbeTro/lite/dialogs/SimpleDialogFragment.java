/*
 * Shows a plain alert with a title, an optional message and an OK button that only dismisses it.
 * Every createAndShow overload resolves resource ids to strings and funnels into the four-argument
 * version, which stores both strings in the fragment's arguments. onCreate reads them back and
 * onCreateDialog builds the dialog from them, so the texts survive fragment recreation.
 */
package com.talbeTro.lite.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbeTro.lite.R;

public class SimpleDialogFragment extends DialogFragment {
	
	private String title;
	private String message;
	
	public static SimpleDialogFragment createAndShow(FragmentActivity activity, int titleResId) {
		// Title-only overloads pass a null message, which onCreateDialog treats as "no message".
		return createAndShow(activity, activity.getString(titleResId), null);
	}
	
	public static SimpleDialogFragment createAndShow(FragmentActivity activity, String title) {
		return createAndShow(activity, title, null);
	}
	
	public static SimpleDialogFragment createAndShow(FragmentActivity activity, int titleResId, int messageResId) {
		return createAndShow(activity, activity.getString(titleResId), activity.getString(messageResId));
	}
	
	public static SimpleDialogFragment createAndShow(FragmentActivity activity, String title, String message) {
		SimpleDialogFragment dialog = new SimpleDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		// showNow commits the transaction at once, so the fragment is already added when this
		// method returns; the tag joins title and message, with a null message written as "null".
		dialog.showNow(activity.getSupportFragmentManager(), title + message);
		return dialog;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		title = args.getString("title");
		message = args.getString("message");
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setPositiveButton(R.string.alert_dialog_ok, null);
		if (message != null) {
			builder = builder.setMessage(message);
		}
		
		return builder.create();
	}
	
}
