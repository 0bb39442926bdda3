package com.talbeTro.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.talbeTro.lite.dialogs.AboutDialogFragment;
import com.talbeTro.lite.dialogs.GenericDialogCreator;
import com.talbeTro.lite.dialogs.GenericDialogManagerActivity;
import com.talbeTro.lite.labelList.main.LabelListShortcutsFragment;
import com.talbeTro.lite.preferences.PreferencesFromXml;
import com.talbeTro.lite.utils.TaskFragment;

/** A class to centralize the management of the options menu. */
public class OptionMenuManager {
	
	/** Handles item selection for the options menu.
	* @param source The activity that called the menu.
	* @param featureId The id of the menu item selected from the menu.
	* @return Does the method handle the click?
	*/
	public static boolean onOptionsItemSelected(final FragmentActivity source, int featureId) {
		// Starts true. Only ids not listed below return false, so the caller can pass them on.
		boolean sourceConsumed=true;
		switch(featureId){
		case R.id.new_label:
			showEditLabelDialog(source);
			break;
		case R.id.new_shortcut:
			LabelListShortcutsFragment.startCreateShortcutActivity(source);
			break;
		case R.id.preferneces:
			Intent i2 = new Intent(source, PreferencesFromXml.class);
			source.startActivity(i2);
			break;
		case R.id.about:
			DialogFragment newFragment = new AboutDialogFragment();
			newFragment.show(source.getSupportFragmentManager(), "aboutDialog");
			break;
		case R.id.import_menu:
			Intent i = new Intent(source, FileImporter.class);
			source.startActivity(i);
			break;
		case R.id.export_menu:
			// source must be a GenericDialogManagerActivity, or getOrCreateDialog throws a
			// ClassCastException.
			OptionMenuManager.getOrCreateDialog(source, 6002).showDialog();
			break;
		default:
			sourceConsumed=false;
			break;
		}
		return sourceConsumed;
	}
	
	/** Shows the dialog to create a new label. */
	public static void showEditLabelDialog(FragmentActivity source){
		((EditLabelDialog)((GenericDialogManagerActivity)source).getOrCreateDialog(1010)).showDialog(null);
	}
	
	/** Handles the reloading of the information of the packages installed on the device. */
	public static void launchReloadAppsTask(FragmentActivity source) {
		// Needs a TaskFragment tagged "appsReloader" already in the support fragment manager;
		// otherwise this throws a NullPointerException.
		TaskFragment appsReloader = (TaskFragment) source.getSupportFragmentManager().findFragmentByTag("appsReloader");
		appsReloader.execute(source, new TaskFragment.TaskListener() {
			@Override public void taskExecuted(Activity activity) {
				if(activity instanceof UpdatableContext){
        			((UpdatableContext)activity).requeryCursor(true, false,null,null,false);
        		}
			}
			@Override public void executeTask(Activity activity, Handler progress) {
				// Always discards the cache, unlike the first-launch reload, which does so only
				// when icons must be reloaded.
				ApplicationInfoManager.reloadAll(activity,progress,true,null);
			}
		});
	}
	
    /**Used to wrap the GenericDialogManagerActivity call.*/
	public static GenericDialogCreator getOrCreateDialog(Activity source, int id){
		// Throws a ClassCastException if source is not a GenericDialogManagerActivity.
		return ((GenericDialogManagerActivity)source).getGenericDialogManager().getOrCreateDialog(id);
	}

}
