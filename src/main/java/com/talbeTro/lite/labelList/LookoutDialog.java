/*
 * Shows an alert dialog around an inflated promotional layout. The positive button is handled by
 * DownloadClickListener, and the negative button only closes the dialog. openDownloadPage is
 * static and takes the dialog, so that listener can open a fixed download address through the
 * fragment.
 */
package com.talbeTro.lite.labelList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.talbeTro.lite.R;
import com.talbeTro.lite.ViewHelper;

public class LookoutDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.lookout_dialog, null);
		ViewHelper.initView(view);
		Dialog dialog = new AlertDialog.Builder(getActivity()).setView(view)
				.setPositiveButton("Download Free Now!",
						new DownloadClickListener(this)).setNegativeButton(
						"No, thanks", null).create();
		return dialog;
	}

	// Opens the download page in the browser
	static void openDownloadPage(LookoutDialog dialog) {
		// Throws ActivityNotFoundException if no installed app handles a VIEW intent for this
		// address.
		dialog.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://ap.lookout.com/aff_c?offer_id=4&aff_id=AFFILIATE_ID&aff_sub=LookoutIcon&aff_sub2=SampleDeveloper&aff_sub3=FolderOrganizer&source=Partner")));
	}
}
