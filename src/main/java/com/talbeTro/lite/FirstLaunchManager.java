package com.talbeTro.lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talbeTro.lite.chooseicon.FileUtils;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.dialogs.ChangeLogDialog;
import com.talbeTro.lite.labelList.HowToDialogFragment;
import com.talbeTro.lite.notification.ToolbarNotificationManager;
import com.talbeTro.lite.utils.TaskFragment;

/** A fragment (without UI) used to manage the "first launch" tasks.<br>
 *  I.e. all things that need to be done when the application first runs or when
 *  the Android version has been changed. */
public class FirstLaunchManager extends Fragment {
	
	/**
	 * Static, so the flag outlives this fragment and its activity. The first-launch work runs once
	 * per process, not once per onResume.
	 */
	public static boolean firstTime=true;
	
	@Override public void onResume() {
		super.onResume();
		//perform stuffs only on first launch
		if(firstTime){
			FragmentActivity act = getActivity();
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(act);
			DatabaseHelperBasic dbh = FolderOrganizerApplication.getDbHelper();
			// The "appsReloader" TaskFragment must already be added under this tag, or this call
			// throws a NullPointerException.
			TaskFragment appsReloader = (TaskFragment) getFragmentManager().findFragmentByTag("appsReloader");
			// areDefaultIconToBeReloaded writes its flags as a side effect. Because of the
			// short-circuit, it is not called when the Android version changed, so its flags stay
			// unset until a later launch.
			appsReloader.execute(act, new AfterAppsReloaded(ChangeLogDialog.isAndroidVersionChanged(act) || areDefaultIconToBeReloaded(mPrefs)));
			//check if multi-icons should be reloaded
			if(ChangeLogDialog.getCurrentVersion(act)==-1){
				// A fresh install (no saved version) only records the multi-icon flag and skips
				// the label update.
				mPrefs.edit().putBoolean(MULTI_ICON_RELOADED, true).apply();
			} else if(!mPrefs.getBoolean(MULTI_ICON_RELOADED, false)){
				dbh.updateLabelMultiIcons(mPrefs);
				mPrefs.edit().putBoolean(MULTI_ICON_RELOADED, true).apply();
			}
			// This must come after isAndroidVersionChanged above, or the change would be
			// overwritten before it is detected.
			ChangeLogDialog.saveAndroidVersion(act);//register current version
			firstTime = false;
			//show dialog to teach how to add shortcuts if necessary
			if(HowToDialogFragment.isDialogToShow(act)){
				HowToDialogFragment.showDialog(act);
			}
			//delete temp folder if it exists
			FileUtils.deleteTempFiles(act);
		}
	}

	/**
	 * Returns true if either flag is unset and marks both as done. A new key suffix is unset in
	 * the preferences, so changing one forces a single reload.
	 */
	private boolean areDefaultIconToBeReloaded(SharedPreferences mPrefs) {
		boolean ret=false;
		//check first time...
		if(!mPrefs.getBoolean(DEFAULT_ICONS_RELOADED, false)){
			mPrefs.edit().putBoolean(DEFAULT_ICONS_RELOADED, true).apply();
			ret=true;
		}
		//and also with honeycomb...
		if(!mPrefs.getBoolean(ICONS_RELOADED_WITH_HONEYCOMB,false)){
			mPrefs.edit().putBoolean(ICONS_RELOADED_WITH_HONEYCOMB,true).apply();
			ret=true;
		}
		return ret;
	}
	
	/** This class hold the info need for the task fragment to do its job once completed. */
	private static final class AfterAppsReloaded implements TaskFragment.TaskListener {
		private final boolean discardCache;
		
		public AfterAppsReloaded(boolean discardCache){
			this.discardCache=discardCache;
		}
		@Override public void taskExecuted(Activity activity) {
			//show changelog if version is changed
    		if(ChangeLogDialog.getCurrentVersion(activity)==-1){ //first run
    			ChangeLogDialog.saveVersion(activity);
    		} else {
    			ChangeLogDialog.showDialogIfVersionChanged((FragmentActivity)activity);
    		}
    		// refreshes the notification
			ToolbarNotificationManager.createLabelNotifications(activity);
			// Only activities implementing UpdatableContext get their list requeried.
			if(activity instanceof UpdatableContext)
				((UpdatableContext)activity).requeryCursor( true, false,null,null,false);
		}
		@Override public void executeTask(Activity activity, Handler progress) {
			ApplicationInfoManager.reloadAll(activity,progress,discardCache,null);
		}
	}
	
	private final static String DEFAULT_ICONS_RELOADED = "DEFAULT_ICONS_RELOADED_3";
	private final static String ICONS_RELOADED_WITH_HONEYCOMB = "ICONS_RELOADED_WITH_HONEYCOMB_2";
	private final static String MULTI_ICON_RELOADED = "MULTI_ICON_RELOADED_2";
}
