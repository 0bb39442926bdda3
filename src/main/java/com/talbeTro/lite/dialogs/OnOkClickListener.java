/*
 * Callback that receives a text value together with the dialog and the index of the clicked
 * button.
 */
package com.talbeTro.lite.dialogs;

import android.content.DialogInterface;

public interface OnOkClickListener{
	void onClick(CharSequence text, DialogInterface dialog, int which);
}
