/*
 * Asks for a label name in an alert dialog built from a custom layout with its own OK and Cancel
 * buttons. Their listeners receive this fragment, the layout and the dialog. onCreate reads the
 * destination and pivot item from the arguments before onCreateDialog runs. createLabel then
 * passes both, with the typed name, to the host activity's controller.
 */
package com.talbeTro.lite.dragAndDrop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.talbeTro.lite.R;
import com.talbeTro.lite.shortcut.LabelShortcut;

public class CreateLabelSimpleDialog extends DialogFragment {

	/**
	 * Copied from the arguments in onCreate. It is zero when the key is absent.
	 */
	private int pivotItem;

	private int destination;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		LayoutInflater factory = LayoutInflater.from(context);
		final View customDialogLayout = factory.inflate(
				R.layout.create_label_simple_dialog, null);
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(
				context.getString(R.string.Label_name)).setView(
				customDialogLayout).create();

		customDialogLayout.findViewById(R.id.ok_button).setOnClickListener(
				new OkClickListener(this, customDialogLayout, context,
						alertDialog));
		customDialogLayout.findViewById(R.id.cancel_button).setOnClickListener(
				new CancelClickListener(this, alertDialog));

		return alertDialog;
	}

	/**
	 * The host must be a LabelShortcut whose controller is a LabelCreator, or these casts throw
	 * ClassCastException.
	 */
	protected final void createLabel(String name) {
		((LabelCreator) ((LabelShortcut) getActivity()).getController()).createLabel(destination,
				pivotItem, name);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Arguments must be set before the fragment is created, because a null bundle would throw
		// here.
		Bundle bundle = getArguments();
		destination = bundle.getInt("dest");
		pivotItem = bundle.getInt("pivotItem");
	}
}
