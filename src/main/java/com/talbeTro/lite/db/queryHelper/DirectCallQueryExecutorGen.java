/*
 * Declares the phone-side lookups: a contact's data rows, short tags for phone and email type
 * codes, copying one row into an ExportedAbc, and finding a row id by its value.
 */
package com.talbeTro.lite.db.queryHelper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.talbeTro.lite.db.importExport.ExportedAbc;

public interface DirectCallQueryExecutorGen{
	public Cursor getDataCursor(Activity context, long personId);
	public String getEmailType(int type);
	public String getNumberType(int type);
	public void popolaDirectContact(Context activity, ExportedAbc e, long contactId);
	public long getNumberId(Activity activity, Long contactId, String numberToCall);
}
