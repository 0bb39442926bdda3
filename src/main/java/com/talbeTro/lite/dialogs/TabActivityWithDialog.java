/*
 * A TabActivity that passes every dialog and lifecycle callback to one DialogManager, created the
 * first time any callback asks for it. Saved and restored dialog state travels in the activity's
 * own bundle. createDialog only throws here, so tab hosts that show dialogs must supply their own.
 */
package com.talbeTro.lite.dialogs;

import android.app.Dialog;
import android.app.TabActivity;
import android.os.Bundle;

public class TabActivityWithDialog extends TabActivity implements DialogHost {

	private DialogManager dialogManager;

	@Override
	public DialogManager getGenericDialogManager() {
		// The null check builds the manager once and reuses it, whichever callback arrives first.
		if (this.dialogManager == null) {
			this.dialogManager = new DialogManager(this);
		}
		return this.dialogManager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getGenericDialogManager().onResume();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		getGenericDialogManager().onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return getGenericDialogManager().onCreateDialog(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The superclass saves first, and the manager's entries then go into the same outState.
		getGenericDialogManager().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		getGenericDialogManager().onRestoreInstanceState(state);
	}

	@Override
	public GenericDialog getOrCreateDialog(int id) {
		return getGenericDialogManager().getOrCreateDialog(id);
	}

	@Override
	public GenericDialog createDialog(int id) {
		// A subclass that never overrides this gets an UnsupportedOperationException when a dialog
		// is requested.
		throw new UnsupportedOperationException();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getGenericDialogManager().onDestroy();
	}

}
