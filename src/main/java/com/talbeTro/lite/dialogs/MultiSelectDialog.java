/*
 * Builds a multiple-choice alert dialog whose check state lives in the selectedItems array the
 * caller passes in. Each checkbox click writes to that array directly. showDialog copies new
 * values into it before display, and prepareDialog pushes them onto the ListView each time the
 * dialog is shown again. The OK button hands the array to the subclass's onOkClick.
 */
package com.talbeTro.lite.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.talbeTro.lite.R;

public abstract class MultiSelectDialog extends GenericDialogCreator{
	/**
	 * Shared with the caller and written on every click; Cancel does nothing, so changes made
	 * before it stay in the array.
	 */
	private final boolean[] selectedItems;
	private final CharSequence[] items;
	private final String title;
	private final String okButtonText;

	public MultiSelectDialog(int id, GenericDialogManager dialogManager, String title, String okButtonText, CharSequence[] items,
			boolean[] selectedItems) {
		super(id, dialogManager);
		this.items=items;
		this.selectedItems=selectedItems;
		this.title=title;
		this.okButtonText=okButtonText;
	}

	@Override
	public void prepareDialog(Dialog d){
		super.prepareDialog(d);
		// The builder sets the initial checks only when the dialog is created, so a reused dialog
		// needs its ListView refreshed from the array.
		final ListView listView = ((AlertDialog)getDialog()).getListView();
		for(int i=0; i<selectedItems.length; i++)
			listView.setItemChecked(i, selectedItems[i]);
	}
	
	@Override
	public Dialog createDialog(){
		AlertDialog.Builder d = new AlertDialog.Builder(owner)
		.setTitle(title);
		d=d.setMultiChoiceItems(items, selectedItems,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialogInterface, int which,
							boolean isChecked) {
						selectedItems[which]=isChecked;
					}
				});
		d=d.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				onOkClick(dialog, selectedItems);
			}

		})
		.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		return d.create();
	}
	
	protected abstract void onOkClick(DialogInterface dialog, boolean[] selected);

	public void showDialog(boolean[] b) {
		// Copies b element by element, so b must be no longer than selectedItems.
		for(int i=0; i<b.length; i++)
			selectedItems[i]=b[i];
		super.showDialog();
	}
}
