/*
 * One-shot dialog that shows the scrollable widget alert title and message under the fixed id
 * 18512 and key "scrollable_widget_dialog".
 */
package com.talbeTro.lite.appwidget.skin.ui;

import com.talbeTro.lite.R;
import com.talbeTro.lite.dialogs.GenericDialogManager;
import com.talbeTro.lite.dialogs.SimpleDialogOneShoot;

public final class ScrollableWidgetAlertDialog extends SimpleDialogOneShoot {
	public static final int ID = 18512;
	
	private static final long serialVersionUID = 710545206976514270L;

	public ScrollableWidgetAlertDialog(GenericDialogManager d) {
		super(ID, "scrollable_widget_dialog", d, 
			d.getString(R.string.scrollable_widget_alert_title),
			d.getString(R.string.scrollable_widget_alert_message));
	}	
}
