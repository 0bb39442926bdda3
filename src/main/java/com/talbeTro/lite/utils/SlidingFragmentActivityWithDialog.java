/*
 * Routes the activity's dialog callbacks and lifecycle events to a DialogManager made on first
 * use, and exposes that manager through DialogHost. Resume, save, restore and destroy reach the
 * manager after the superclass has handled them, while onCreateDialog and onPrepareDialog go to
 * the manager alone.
 */
package com.talbeTro.lite.utils;

import android.app.Dialog;
import android.os.Bundle;

import com.talbeTro.lite.dialogs.DialogHost;
import com.talbeTro.lite.dialogs.DialogManager;
import com.talbeTro.lite.dialogs.GenericDialog;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlidingFragmentActivityWithDialog extends SlidingFragmentActivity implements DialogHost {
	private DialogManager dialogManager;

	@Override
	public DialogManager getGenericDialogManager() {
		// Lazy creation means any callback, including a restore that arrives before onResume,
		// finds a manager ready.
		if (dialogManager == null) {
			dialogManager = new DialogManager(this);
		}
		return dialogManager;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getGenericDialogManager().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		getGenericDialogManager().onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public GenericDialog getOrCreateDialog(int id) {
		return getGenericDialogManager().getOrCreateDialog(id);
	}

	@Override
	public GenericDialog createDialog(int id) {
		// Throws for every id unless a subclass overrides it.
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getGenericDialogManager().onDestroy();
	}
}
