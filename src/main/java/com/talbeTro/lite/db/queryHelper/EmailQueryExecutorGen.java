/*
 * Declares the email-side lookups: a contact's data rows, copying one email row into an
 * ExportedAbc, and finding a row id from an address.
 */
package com.talbeTro.lite.db.queryHelper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.talbeTro.lite.db.importExport.ExportedAbc;

public interface EmailQueryExecutorGen{
	public Cursor getDataCursor(Activity context, long personId);
	public void popolaDirectEmail(Context activity, ExportedAbc e, long contactId);
	public long getEmailId(Activity context, Long contactId, String emailToSend);
}
