/*
 * Keeps a retained fragment that, on its first attach, reads the stored items and runs a
 * background task to assign icon-pack icons to them. The icon-pack arrays come from the host
 * activity and are kept in fields the task reads. For each item the task looks for a matching
 * icon-pack entry: by activity name when activityNames is set, otherwise by app label. It then
 * stores the matched bitmap's bytes in the database. A progress dialog tagged "progress" shows the
 * current label and is removed when the task ends, or on re-attach if it is still there.
 */
package com.talbeTro.lite.chooseicon;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.utils.ImageUtils;

public class IconPackTaskFragment extends Fragment {

    private String[] activityNames;
    private String[] appNames;
    private Resources resources;
    private int[] mIcons;

    public IconPackTaskFragment() {
        super();
        // Retaining the instance keeps the running task and these fields across activity
        // recreation, so a later onAttach finds iconPackLoader non-null and does not start a
        // second load.
        setRetainInstance(true);
    }

    ProgressDialogFragment progressDialogFragment;

    IconPackAsyncTask iconPackLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A task not yet made starts loading; otherwise this is a re-attach of the retained
        // instance.
        if (iconPackLoader == null) {

            DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
            // The task takes ownership of this cursor and closes it in doInBackground's finally
            // block.
            AbcCursor apps = dbHelper.getItems(PreferenceManager.getDefaultSharedPreferences(getActivity()), (short) 0);

            // The host must be a ChooseIconFromLauncherPackActivity, or these casts throw. A null
            // activityNames makes the task match by app label instead.
            activityNames = ((ChooseIconFromLauncherPackActivity) activity).activityNames;

            appNames = ((ChooseIconFromLauncherPackActivity) activity).appNames;

            resources = ((ChooseIconFromLauncherPackActivity) activity).resources;
            mIcons = ((ChooseIconFromLauncherPackActivity) activity).mIcons;

            // Started only once the fields above are set, since doInBackground reads them.
            iconPackLoader = new IconPackAsyncTask();
            // The cursor is set before execute because onPreExecute reads apps.getCount() to set
            // the dialog's maximum.
            iconPackLoader.apps = apps;
            iconPackLoader.execute();
        }
        else {
            // On re-attach, the dialog fragment tagged "progress" that onPreExecute showed is
            // removed, unless onPostExecute already removed it.
            Fragment progress = getFragmentManager().findFragmentByTag("progress");
            if (progress != null)
                getFragmentManager().beginTransaction().remove(progress).commit();
        }
    }

    /**
     * The index is a position in activityNames or appNames, so mIcons must be parallel to
     * whichever array was matched.
     */
    Drawable getIconAtPosition(int pos) {
        return resources.getDrawable(mIcons[pos]);
    }

    public final class IconPackAsyncTask extends AsyncTask<Void, String, Void> {

        AbcCursor apps;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialogFragment = new ProgressDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("max", apps.getCount());
            progressDialogFragment.setArguments(bundle);
            progressDialogFragment.show(getFragmentManager(), "progress");

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the label of the row being processed, published once per row.
            progressDialogFragment.setMessageAndProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            FragmentManager fm = getFragmentManager();
            // The manager is null while the fragment is detached, and the dialog then stays. The
            // else branch in onAttach removes it on re-attach.
            if (fm != null) {
                fm.beginTransaction().remove(progressDialogFragment).commit();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                while (apps.moveToNext()) {

                    // Once the task is cancelled, the loop still steps through the remaining rows
                    // but does nothing for them.
                    if (!isCancelled()) {
                        String curLabel = apps.getLabel();
                        publishProgress(curLabel);

                        if (activityNames != null) {

                            String curName = apps.getName();
                            // Only the first matching entry is used; the break skips any later
                            // duplicates.
                            for (int i = 0; i < activityNames.length; i++) {

                                String name = activityNames[i];
                                if (name != null && isActivityNameEquals(name, curName)) {
                                    updateIcon(FolderOrganizerApplication.getDbHelper(), apps, i);
                                    break;
                                }
                            }
                        }
                        else {

                            // When activityNames is null, appNames must not be null here.
                            for (int i = 0; i < appNames.length; i++) {

                                String name = appNames[i];
                                if (name != null && isAppNameEquals(name, curLabel)) {
                                    updateIcon(FolderOrganizerApplication.getDbHelper(), apps, i);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            finally {
                apps.close();
            }


            return null;
        }

        private void updateIcon(DatabaseHelperBasic dbHelper, AbcCursor apps, int i) {
            Drawable drawable = getIconAtPosition(i);

            // Only BitmapDrawable icons are stored; other drawable kinds are skipped. Nothing is
            // written once the fragment is detached and getActivity() returns null.
            if (drawable instanceof BitmapDrawable && getActivity() != null) {
                byte[] bytes = ImageUtils.convertToByteArray(getActivity(), ((BitmapDrawable) drawable).getBitmap());
                dbHelper.updateIcon(apps.getId(), null, bytes, (short) 0);
            }
        }

        private boolean isActivityNameEquals(String n1, String n2) {
            // Dots become underscores and case is ignored, so "com.Foo.Main" and "com_foo_main"
            // both become "com_foo_main" and match.
            String s = n1.replace('.', '_').toLowerCase();
            return n2.replace('.', '_').toLowerCase().equals(s);
        }

        private boolean isAppNameEquals(String n1, String n2) {
            // Every "ic_" is removed before lowercasing, so an upper-case "IC_" is kept. For
            // example, "ic_Google Maps" becomes "Google Maps", then "google_maps", and matches the
            // label "Google Maps".
            String s = n1.replace("ic_", "").replace(' ', '_').toLowerCase();
            return n2.replace("ic_", "").replace(' ', '_').toLowerCase().equals(s);
        }

    }

}
