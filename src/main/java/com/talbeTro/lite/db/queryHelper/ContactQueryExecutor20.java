/*
 * Reads contacts from the system contacts provider as item type 2, turning labels stored in the
 * app database into id filters on ContactsContract.Contacts. existsItems fetches the contact ids
 * for a label and caches them in contactIds. createCursor and addItemsInList then build their
 * selection from that cache and the search string, and getContactsCursor adds the phone-number and
 * starred conditions. Other methods open, star and load photos for single contacts, and
 * migrateToApi20 rewrites stored raw-contact ids into contact ids in apps_labels.
 */
package com.talbeTro.lite.db.queryHelper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.talbeTro.lite.db.importExport.ExportedAbc;
import com.talbeTro.lite.shortcut.LaunchContactActivity;
import com.talbeTro.lite.sort.SortState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactQueryExecutor20 extends IdBasedQueryExecutor implements ContacQueryExecutorGeneric {
    public static final String PHONE_NUMBER_FILTER = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
    private static final String CONTACT_STARRED_FILTER = ContactsContract.Contacts.STARRED + "=1";
    /**
     * Open lists: callers append comma-separated ids and the closing parenthesis, giving for
     * example _id in (4,9).
     */
    private static final String CONTACT_FILTER = ContactsContract.Contacts._ID + " in (";
    private static final String CONTACT_FILTER_NOT = ContactsContract.Contacts._ID + " not in (";

    private static final String CONTACTS_ORDER_BY = "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ")";
    /**
     * addItemsInList reads this projection by index: 0 id, 1 name, 3 the second STARRED as the
     * starred flag, 6 times contacted and 7 last time contacted.
     */
    public static final String[] CONTACT_COLUMN = new String[] { ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED, ContactsContract.Contacts.STARRED,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.TIMES_CONTACTED, ContactsContract.Contacts.LAST_TIME_CONTACTED };
    /**
     * Ids cached by the last existsItems call and read by createCursor and addItemsInList, so the
     * instance carries state from one call to the next.
     */
    private String contactIds;

    @Override
    public String[] getColumns() {
        // Only the first four columns, without the contact counters that CONTACT_COLUMN adds.
        return new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.STARRED, ContactsContract.Contacts.STARRED };
    }

    @Override
    public void addItemsInList(final SQLiteDatabase db, final ArrayList<Object[]> l, final Context context,
            final Long labelId, final String searchString, final boolean isSearchStrict, final boolean isItemsNoLabels,
            final SortState sortState, final SharedPreferences prefs, final Long labelIdSort, final Integer limit) {
        // getFilter combines the cached contactIds, the search string and the display-name column
        // into the base selection, and getContactsCursor then adds the phone and starred
        // conditions and the limit.
        final Cursor c = getContactsCursor(context, isSearchStrict, getFilter(contactIds, searchString,
                ContactsContract.Contacts.DISPLAY_NAME), sortState, showOnlyNumbers(prefs), limit);
        if (c != null) {
            try {
                // Each row has nine slots: id, name, null tags, starred from column 3, two nulls,
                // times contacted, last time contacted, and type 2.
                while (c.moveToNext()) {
                    // posizione : id, nome, tags, starred
                    l.add(new Object[] { c.getLong(0), c.getString(1), null, c.getInt(3), null, null, c.getInt(6),
                            c.getLong(7), (short) 2 });
                }
            } finally {
                // Closed in finally so the cursor is released even when a column read throws.
                c.close();
            }
        }
    }

    @Override
    public Cursor getItem(final SQLiteDatabase db, final Context activity, final long idContact) {
        // Looks up one contact by id in name order, with no phone-number filter and no limit;
        // passing false for isSearchStrict keeps unstarred contacts.
        return getContactsCursor(activity, false, CONTACT_FILTER + idContact + ")", SortState.NAME_SORT_STATE, false,
                null);
    }

    @Override
    public Cursor createCursor(final SQLiteDatabase db, final Context context, final Long labelId,
            final String searchString, final boolean isSearchStrict, final boolean isItemsNoLabels,
            final SortState sortState, final SharedPreferences prefs, final Long labelIdSort, final Integer limit) {
        return getContactsCursor(context, isSearchStrict, getFilter(contactIds, searchString,
                ContactsContract.Contacts.DISPLAY_NAME), sortState, showOnlyNumbers(prefs), limit);
    }

    @Override
    public boolean existsItems(final SQLiteDatabase db, final Long labelId, final String name,
            final boolean isSearchStrict, final boolean isItemsNoLabels) {
        // createCursor and addItemsInList filter by the ids stored here, so their results follow
        // the label of the most recent call; a null result returns false.
        contactIds = getIds(db, labelId, (short) 2, true, "_id", isItemsNoLabels);
        return contactIds != null;
    }

    private Cursor getContactsCursor(final Context context, final boolean isSearchStrict, String query,
            final SortState sortState, final boolean showOnlyNumbers, Integer limit) {
        // Conditions are joined with and only when text already exists, so an empty query with
        // both flags set becomes has_phone_number=1 and starred=1.
        final StringBuilder parameter = new StringBuilder(query);
        if (showOnlyNumbers) {
            if (parameter.length() > 0) {
                parameter.append(" and ");
            }
            parameter.append(PHONE_NUMBER_FILTER);
        }
        if (isSearchStrict) {
            if (parameter.length() > 0) {
                parameter.append(" and ");
            }
            parameter.append(CONTACT_STARRED_FILTER);
        }
        query = parameter.toString();
        // The limit rides inside the sort order string, so an order X with limit 20 becomes X
        // limit 20, because this query call has no separate limit argument.
        final String order = sortState.getOrderBy((short) 2, false, null) + (limit != null ? " limit " + limit : "");
        final ContentResolver cr = context.getContentResolver();
        return cr.query(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMN, query, null, order);
    }

    private static boolean showOnlyNumbers(final SharedPreferences prefs) {
        // Defaults to true, so contacts without a phone number stay hidden until the setting is
        // turned off.
        return prefs.getBoolean("show_only_number_contacts", true);
    }

    @Override
    public short getItemType() {
        return 2;
    }

    @Override
    public Cursor getAllItemsCursor(final SQLiteDatabase db, final Activity activity, final long label,
            final SharedPreferences prefs) {
        String query;
        Cursor c;
        final String ids = this.getIds(db, label, (short) 2);

        // With no ids for the label, all contacts come back in a single query.
        if (ids == null) {
            query = "";
            if (showOnlyNumbers(prefs)) {
                query += ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
            }
            // managedQuery hands closing and requerying to the activity, so these cursors are not
            // closed here.
            c = activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMN, query, null, CONTACTS_ORDER_BY);
        } else {
            // Contacts with the label come first, then all others: ids 4,9 give _id in (4,9)
            // followed by _id not in (4,9) and has_phone_number=1, both in upper-case name order;
            // the phone filter only applies to the second part.
            final Cursor checked = activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMN, CONTACT_FILTER
                    + ids + ")", null, CONTACTS_ORDER_BY);

            // trovo tutti i contatti che non hanno l'etichetta checkata
            query = CONTACT_FILTER_NOT + ids + ")";
            if (showOnlyNumbers(prefs)) {
                query += " and " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
            }
            final Cursor notChecked = activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMN, query, null,
                    CONTACTS_ORDER_BY);
            // MergeCursor presents the two cursors as one list, checked rows before unchecked
            // ones.
            c = new MergeCursor(new Cursor[] { checked, notChecked });
        }
        return c;
    }

    /**
     * Overload without a label: every contact, optionally only those with a phone number, in
     * upper-case name order.
     */
    public Cursor getAllItemsCursor(final SQLiteDatabase db, final Activity activity, final SharedPreferences prefs) {
        String query = null;
        if (showOnlyNumbers(prefs)) {
            query = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        }
        return activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMN, query, null, CONTACTS_ORDER_BY);
    }

    @Override
    public int getCheckedCount(final SQLiteDatabase db, final Context context, final long labelId) {
        final String ids = this.getIds(db, labelId, (short) 2);
        int checked = 0;
        final ContentResolver cr = context.getContentResolver();
        // Counts only the label's ids that still match a contact in the provider.
        final Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID },
                ContactsContract.Contacts._ID + " in (" + ids + ")", null, null);
        if (c != null) {
            try {
                checked = c.getCount();
            } finally {
                c.close();
            }
        }
        return checked;
    }

    @Override
    public Long getContactId(final Activity context, final String displayName) {
        // Exact display-name match: with several matches the first row returned wins, and with
        // none the result is null.
        final Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID },
                ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { displayName }, null);
        Long id = null;
        try {
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return id;
    }

    @Override
    public void popolaContact(final Context activity, final ExportedAbc e, final long idContact) {
        String name = null;
        // Ids of zero or below leave e unchanged; a positive id with no matching contact sets a
        // null name.
        if (idContact > 0) {
            final ContentResolver cr = activity.getContentResolver();
            final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] { ContactsContract.Contacts.DISPLAY_NAME }, ContactsContract.Contacts._ID + "=?",
                    new String[] { Long.toString(idContact) }, null);
            try {
                if (cur.moveToNext()) {
                    name = cur.getString(0);
                }
            } finally {
                cur.close();
            }
            e.setContactName(name);
        }
    }

    @Override
    public Intent createContactIntent(final Context context, final long id, Rect rect, final boolean forceQuickContact) {
        Intent i = null;
        // Quick contact needs either source bounds or the force flag, plus the use_quick_contact
        // setting (default true); otherwise, or when no row matches the id, the plain view intent
        // below is used.
        if ((rect != null || forceQuickContact)
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_quick_contact", true)) {
            final ContentResolver cr = context.getContentResolver();
            final Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "lookup" }, ContactsContract.Contacts._ID
                    + "=" + id, null, null);
            if (c != null) {
                try {
                    if (c.moveToNext()) {
                        // Starts LaunchContactActivity with the id and lookup key as extras and
                        // the rect as source bounds.
                        i = new Intent(Intent.ACTION_MAIN);
                        i.setSourceBounds(rect);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setClassName(context, LaunchContactActivity.class.getName());
                        i.putExtra("id", id);
                        i.putExtra("lookupkey", c.getString(0));
                    }
                } finally {
                    c.close();
                }
            }
        }
        if (i == null) {
            i = new Intent(Intent.ACTION_VIEW, createContactUri(id));
        }
        return i;
    }

    @Override
    public Uri createContactUri(final long idContact) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idContact);
    }

    @Override
    public void updateStarred(final Context context, final String id, final boolean isChecked) {
        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, isChecked ? 1 : 0);
        // The string id is appended as a path segment, so 42 gives .../contacts/42, and STARRED is
        // written as 1 or 0.
        final Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
        cr.update(contactUri, values, null, null);
    }

    @Override
    public Bitmap loadContactPhoto(final Context context, final long id) {
        final ContentResolver cr = context.getContentResolver();
        final Uri contactUri = createContactUri(id);
        // The stream is null when the contact has no photo, hence the guarded close; a failed
        // close is ignored because decoding has already finished.
        final InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
        final Bitmap b = BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
        return b;
    }

    @Override
    public void migrateToApi20(final SQLiteDatabase db, final Context context) {
        // Comma-separated raw contact ids from apps_labels, or null when none are stored, in which
        // case the provider query is skipped.
        final String idsApi15 = getIdsApi15(db);
        Log.d("FO_migrate_20", "id trovati: " + idsApi15);
        if (idsApi15 != null) {
            // Maps each stored raw contact id to its aggregate contact id through RawContacts.
            final Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id", "contact_id" }, "_id in(" + idsApi15 + ")", null, null);
            try {
                final ContentValues v = new ContentValues();
                v.putNull("id_contact");
                while (c.moveToNext()) {
                    final long rawId = c.getLong(0);
                    final long id = c.getLong(1);
                    Log.d("FO_migrate_20", rawId + " --> " + id);
                    // The same values object is reused: id_contact stays null and id_contact_2
                    // takes each new id, so raw 15 with contact 7 sets id_contact_2=7 and clears
                    // id_contact on rows where it was 15.
                    v.put("id_contact_2", id);
                    db.update("apps_labels", v, "id_contact=?",
                            new String[] { Long.toString(rawId) });
                }
            } finally {
                c.close();
            }
        }
        Log.d("FO_migrate_20", "end");
    }

    /**
     * Distinct non-null id_contact values joined with commas, for example 15,22,40.
     */
    private String getIdsApi15(final SQLiteDatabase db) {
        String ids = null;
        final Cursor c = db.query(true, "apps_labels",
                new String[] { "id_contact" }, "id_contact"
                        + " is not null ", null, null, null, null, null);
        try {
            if (c.moveToNext()) {
                final StringBuilder b = new StringBuilder(c.getString(0));
                while (c.moveToNext()) {
                    b.append(',');
                    b.append(c.getLong(0));
                }
                ids = b.toString();
            }
        } finally {
            c.close();
        }
        return ids;
    }

    @Override
    public boolean isDirectSortable() {
        return false;
    }

    @Override
    public void populateIntent(final Intent source, final Intent dest, Rect rect) {
        // Given bounds take priority; otherwise the source intent's bounds are copied, and those
        // may be null.
        if (rect == null) {
            rect = source.getSourceBounds();
        }
        dest.setSourceBounds(rect);
    }

    @Override
    public boolean isCloseActivityOnLaunch(final Context context) {
        // True only when use_quick_contact is turned off, since that setting defaults to on.
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_quick_contact", true);
    }
}
