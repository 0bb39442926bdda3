/*
 * Builds an export list with one entry per link row in apps_labels. It joins each link to its
 * label and, through an outer join, to an app. Each row becomes an entry filled from whichever
 * kind of linked item it holds. Rows with no recognised link are dropped.
 */
package com.talbeTro.lite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeTro.lite.db.importExport.ExportedAbc;
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper;
import com.talbeTro.lite.db.queryHelper.BookmarksQueryExecutor;

import java.util.ArrayList;

public class DatabaseHelperExporter {

	public static ArrayList<ExportedAbc> getExportedData(Context activity, SQLiteDatabase db) {

		// Column positions: 0 name, 1 package, 2 id_bookmark, 3 id_contact_2, 4 label, 5 starred,
		// 6 id_call, 7 id_sms, 8 id_email, 9 child label. The app columns are null when the link
		// is not to an app.
		Cursor c = db.rawQuery("select a.name, a.package, al.id_bookmark, al.id_contact_2, l.label, a.starred, al.id_call," +
			" al.id_sms, al.id_email, case when al.id_label_child is null then null else (select cl.label from labels cl where cl._id=al.id_label_child) end child_label" +
			" from labels l inner join apps_labels al on l._id = al.id_label " +
			" left outer join apps a on a._id = al.id_app", new String[]{});
		int tot = c.getCount();
		ArrayList<ExportedAbc> ret = new ArrayList<>(tot);
		try {
			while (c.moveToNext()) {

				ExportedAbc e = creaExportData(activity, c);
				if (e != null) {
					ret.add(e);
				}
			}
		}
		finally {
			c.close();
		}

		return ret;
	}

	/**
	 * Checks are made in order: app, bookmark, contact, direct call, direct SMS, email, child
	 * label. The first present one fills the entry and the rest are ignored.
	 */
	private static ExportedAbc creaExportData(Context activity, Cursor c) {
		ExportedAbc e = new ExportedAbc();
		e.setLabel(c.getString(4));

		String appName = c.getString(0);
		if (appName != null) {
			e.setAppName(appName);
			e.setPackageName(c.getString(1));
			e.setStarred(c.getInt(5) != 0);
		}
		else {

			long idBookmark = c.getLong(2);
			// Each id must be positive to count as present.
			if (idBookmark > 0L) {
				popolaBookmark(activity, e, idBookmark);
			}
			else {

				long idContact = c.getLong(3);
				if (idContact > 0L) {

					AbcQueryHelper.createContactQueryExecutor().popolaContact(activity, e, idContact);
				}
				else {

					long idDirectCall = c.getLong(6);
					if (idDirectCall > 0L) {

						AbcQueryHelper.createDirectCallQueryExecutor((short) 4).popolaDirectContact(activity, e, idDirectCall);
					}
					else {

						long idDirectSms = c.getLong(7);
						if (idDirectSms > 0L) {

							// This is the same executor as for direct calls, built with a
							// different type argument (5 instead of 4).
							AbcQueryHelper.createDirectCallQueryExecutor((short) 5).popolaDirectContact(activity, e, idDirectSms);
						}
						else {


							long idDirectEmail = c.getLong(8);
							if (idDirectEmail > 0L) {
								AbcQueryHelper.createEmailQueryExecutor().popolaDirectEmail(activity, e, idDirectEmail);
							}
							else {

								String childLabel = c.getString(9);
								if (childLabel != null) {
									e.setChildLabel(childLabel);
								}
								else {
									// A row with none of the links yields null, which
									// getExportedData leaves out of the list.
									e = null;
								}
							}
						}
					}
				}
			}
		}
		return e;
	}

	private static void popolaBookmark(Context activity, ExportedAbc e, long idBookmark) {

		// The bookmark is looked up by _id. Columns 1 and 4 of BOOKMARK_COLUMNS give its name and
		// URL; if no row is found, the entry keeps only its label.
		Cursor bookmarkCursor = activity.getContentResolver().query(BookmarkColumns.BOOKMARKS_URI, BookmarksQueryExecutor.BOOKMARK_COLUMNS, "_id=?", new String[]{Long.toString(idBookmark)}, null);
		if (bookmarkCursor != null) {
			try {
				if (bookmarkCursor.moveToNext()) {
					e.setBookmarkName(bookmarkCursor.getString(1));
					e.setBookmarkUrl(bookmarkCursor.getString(4));
				}
			}
			finally {
				bookmarkCursor.close();
			}
		}
	}

}
