/*
 * Builds the alert shown when the app is not licensed, with buy, recheck and quit buttons; each
 * button's listener receives this fragment and the host activity.
 */
package com.talbeTro.lite.license;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.talbeTro.lite.R;

public class LicenseErrorDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The activity is read once, so the builder and all three listeners share the same
        // reference.
        final FragmentActivity mActivity = getActivity();

		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body).setPositiveButton(R.string.buy_button, new BuyButtonListener(this, mActivity))
				.setNeutralButton(R.string.recheck_button, new RecheckButtonListener(this, mActivity))
				.setNegativeButton(R.string.quit_button, new QuitButtonListener(this, mActivity)).setCancelable(false).create();

		return dialog;
	};
}
