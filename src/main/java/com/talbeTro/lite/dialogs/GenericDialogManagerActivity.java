/*
 * Declares what an activity hosting generic dialogs provides: its dialog manager, dialogs created
 * or reused by id, and a way to show one.
 */
package com.talbeTro.lite.dialogs;

public interface GenericDialogManagerActivity {

	GenericDialogManager getGenericDialogManager();

	GenericDialogCreator getOrCreateDialog(int id);

	GenericDialogCreator createDialog(int id);

	void showDialog(GenericDialogCreator dialog);

}
