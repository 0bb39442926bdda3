/*
 * Builds an alert dialog whose custom layout holds a web view that loads a remote app list. The
 * layout also has two clickable views and a hide button, each handled by a listener that holds
 * this fragment. The page URL carries the ANDROID_ID setting and the telephony device ID as query
 * parameters, so each device requests its own list.
 */
package com.talbeTro.lite.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.talbeTro.lite.R;

public class MoreAppsDialogFragment extends DialogFragment {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		LayoutInflater factory = LayoutInflater.from(context);
		// The layout is inflated with no parent, since the dialog attaches it through setView.
		final View customDialogLayout = factory.inflate(R.layout.more_apps,
				null);
		// Get the WebView from the layout
		WebView mWebview = (WebView) customDialogLayout
				.findViewById(R.id.web_view);
		customDialogLayout.findViewById(R.id.full).setOnClickListener(
				new FullAppsClickListener(this));
		customDialogLayout.findViewById(R.id.lookout).setOnClickListener(
				new LookoutClickListener(this));
		// The client is set before loadUrl, so the first page load already goes through the
		// listener.
		mWebview.setWebViewClient(new WebViewClientListener(this));

		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();

		String android_id = Settings.System.getString(getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		String url = "https://appwall.tapclix.com/webappwall/webapp.php?rows=10&apikey=YOUR_API_KEY"
				+ "&device_id=" + android_id + "&imei=" + imei;
		mWebview.loadUrl(url);
		// Only a positive button is added, and its listener holds this fragment. The dialog has no
		// negative button.
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.more_apps).setView(customDialogLayout)
				.setPositiveButton(R.string.alert_dialog_hide,
						new HideClickListener(this)).create();
		return alertDialog;

	}

}
