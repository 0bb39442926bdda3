/*
 * Shows a single dialog over an invisible, translucent activity, after checking whether either of
 * two Locale host packages is installed. When one is found, the dialog offers to open it through a
 * custom start action; otherwise it offers a market search for the host package. Dialog texts come
 * from string resources looked up by name at run time. Every exit path, whether a button press or
 * a dismissal, ends by finishing the activity, so nothing stays on screen behind the dialog.
 */
package com.soldevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity to ask user to install Locale and launch the market with the search
 * page.
 * 
 */
public final class MarketActivity extends Activity {
	/**
	 * Simple class name, used only to prefix the error message thrown by getTextResource.
	 */
	private static final String CLASS_NAME = MarketActivity.class.getSimpleName();

	/**
	 * The name of the "market not available" string resource.
	 */
	private static final String plugin_market_not_available = "plugin_dialog_market_not_available";

	/**
	 * The name of the "install" string resource.
	 */
	private static final String plugin_install = "plugin_dialog_install";

	/**
	 * The name of the "need Locale" message string resource.
	 */
	private static final String plugin_need_locale_message = "plugin_dialog_need_locale_message";

	/**
	 * The name of the "need Locale" informative string resource.
	 */
	private static final String plugin_need_locale_informative = "plugin_dialog_need_locale_informative";

	/**
	 * The name of the dialog title string resource.
	 */
	private static final String plugin_title = "plugin_dialog_title";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Translucent activity with a hidden layout; only the dialog is shown
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		// The empty layout exists only so the activity has content; hiding it leaves just the
		// dialog visible.
		final LinearLayout view = new LinearLayout(this.getApplicationContext());
		this.setContentView(view);
		view.setVisibility(View.GONE);

		// The id passed here is ignored by onCreateDialog, which always builds the same dialog.
		showDialog(0);

	}

	/**
	 * Looks up a string of this package by its resource name.
	 * 
	 * @param name
	 *            The name of a string in the R.string namespace.
	 * 
	 * @return The text of that string.
	 */
	private CharSequence getTextResource(final String name) {
		// Null or empty names are rejected up front rather than passed to getIdentifier.
		if (TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException(String.format("%s.getTextResource(): name param was null or empty",
					CLASS_NAME)); //$NON-NLS-1$
		}



		final Resources res = this.getResources();

		// getIdentifier returns 0 for an unknown name, and getText then throws
		// Resources.NotFoundException, so a missing resource fails loudly instead of showing blank
		// text.
		return res.getText(res.getIdentifier(name, "string", this.getPackageName()));
	}

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		final Builder dialog = new Builder(MarketActivity.this);

		dialog.setTitle(getTextResource(plugin_title));

		// Both text views are built before the branch below, and whichever branch runs fills them,
		// so the installed and not-installed dialogs share one layout.
		final TextView tvMessage = new TextView(getApplicationContext());
		tvMessage.setPadding(10, 10, 10, 10);
		tvMessage.setTextSize(17f);
		tvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tvMessage.setTextColor(Color.WHITE);

		final TextView tvMessageInformation = new TextView(getApplicationContext());
		tvMessageInformation.setPadding(10, 10, 10, 10);
		tvMessageInformation.setTextSize(15f);
		tvMessageInformation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tvMessageInformation.setTextColor(Color.WHITE);

		final LayoutParams layParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		final LayoutParams layParams2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final LinearLayout lay = new LinearLayout(getApplicationContext());
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setLayoutParams(layParams2);
		lay.addView(tvMessage, layParams);
		lay.addView(tvMessageInformation, layParams);
		dialog.setView(lay);

		// The inner try falls back to the second package name; only when both lookups throw
		// NameNotFoundException does control reach the outer catch and the install branch.
		try {
			final PackageManager pm = getPackageManager();
			try {
				pm.getPackageInfo("com.soldevo.locale", 0);
			} catch (NameNotFoundException e) {
				pm.getPackageInfo("edu.mit.locale", 0);
			}
			Log.i("[Locale]", "Locale is installed");

			final DialogInterface.OnClickListener launchListener = new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int whichButton) {
					try {
						final Intent intent = new Intent(
								"com.soldevo.locale.intent.action.START_LOCALE");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MarketActivity.this.startActivity(intent);
					} catch (final ActivityNotFoundException e) {
						Log.e("[Locale]", "Locale Activity not found", e); //$NON-NLS-1$ //$NON-NLS-2$
						Toast.makeText(getApplicationContext(),
								SharedResources.getTextResource(pm, "activity_unavailable"), //$NON-NLS-1$
								Toast.LENGTH_LONG).show();
					}
					// The activity finishes whether or not the launch succeeded; a failed launch
					// only adds a toast.
					MarketActivity.this.finish();
				}
			};

			tvMessage.setText(SharedResources.getTextResource(pm, "plugin_dialog_message"));
			tvMessageInformation.setText(SharedResources.getTextResource(pm,
					"plugin_dialog_informative_setting"));

			dialog.setPositiveButton(SharedResources.getTextResource(pm, "plugin_open"), launchListener);
		} catch (final NameNotFoundException e2) {
			Log.i("[Locale]", "Locale is not installed");
			tvMessage.setText(getTextResource(plugin_need_locale_message));
			tvMessageInformation.setText(getTextResource(plugin_need_locale_informative));

			final DialogInterface.OnClickListener installListener = new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int whichButton) {
					try {
						// Picks the package name to search for by comparing the current clock
						// against a fixed millisecond threshold: before it the second name is
						// used, after it the first.
						String marketPackageName = System.currentTimeMillis() > 1263513600000L ? "com.soldevo.locale"
								: "edu.mit.locale";
						// Builds a market search URI for the chosen package; if no app handles it,
						// the catch below shows a toast instead of crashing.
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String
								.format("market://search?q=pname:%s", marketPackageName)));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MarketActivity.this.startActivity(intent);
					} catch (final ActivityNotFoundException e) {
						Log.e("[Locale]", "Android Market Activity not found."); //$NON-NLS-1$ //$NON-NLS-2$

						Toast.makeText(getApplicationContext(), getTextResource(plugin_market_not_available),
								Toast.LENGTH_LONG).show();
					}
					MarketActivity.this.finish();
				}
			};
			dialog.setPositiveButton(getTextResource(plugin_install), installListener);
		}

		// A null listener just dismisses the dialog; the dismiss listener set below then finishes
		// the activity.
		dialog.setNegativeButton(android.R.string.cancel, null);

		final AlertDialog d = dialog.create();
		// Dismissal follows cancel, back press and the positive buttons alike, so the translucent
		// activity never lingers once the dialog is gone.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				MarketActivity.this.finish();
			}
		});
		return d;
	}
}
