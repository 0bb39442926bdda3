/*
 * Serves items to other components through content URIs, reading them from the application's
 * shared DatabaseHelperBasic. onCreate stores the helper and the default preferences, and query
 * later hands both on. query picks a branch with the UriMatcher: a type-id URI yields that type's
 * items cursor. A search URI, built by createSearchUri, carries the no-labels flag, the type list
 * and the term as path segments that query decodes back.
 */
package com.talbeTro.lite.db.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.sort.SortState;

import java.util.List;

public class ItemsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.talbeTro.lite.provider.itemsprovider";
    private DatabaseHelperBasic dbHelper;
    private SharedPreferences prefs;
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
    private static final String NOTE_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.talbeTro.item";
    /**
     * Placeholder for an empty term or an empty type list, because the search pattern needs three
     * non-empty path segments; extractSearchString and createTypes turn it back into empty values.
     */
    private final static String EMPTY_STRING = "____";
    private final static int ALL_ITEMS = 1;
    private final static int TYPE_ID = 2;
    private static final int SEARCH = 3;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "items", ALL_ITEMS);
        uriMatcher.addURI(AUTHORITY, "items/#", TYPE_ID);
        // Search segments come in the order flag, types, term, which matches what createSearchUri
        // writes and the indexes 1, 2 and 3 that query reads.
        uriMatcher.addURI(AUTHORITY, "search/*/*/*", SEARCH);
    }

    public static Uri createUri(short typeId) {
        return Uri.parse("content://" + AUTHORITY + "/items/" + typeId);
    }

    /**
     * Example: a null term, flag true and types {1, -1, 3} give .../search/true/13/____; the term
     * is encoded so that a slash inside it does not split into extra segments.
     */
    public static Uri createSearchUri(final String termineDaRicercare1, final boolean isItemsNoLabels, final short[] tipi) {
        String termineDaRicercare = termineDaRicercare1;
        if (termineDaRicercare == null || termineDaRicercare.length() <= 0) {
            termineDaRicercare = EMPTY_STRING;
        }
        final String tipiString = typesToString(tipi);
        return Uri.parse("content://" + AUTHORITY + "/search/" + isItemsNoLabels + "/"
                + (tipiString.length() > 0 ? tipiString : EMPTY_STRING) + "/" + Uri.encode(termineDaRicercare));
    }

    private static String typesToString(final short[] tipi) {
        final StringBuilder b = new StringBuilder();
        for (int i = 0; i < tipi.length; i++) {
            // -1 means "all types" and is left out of the uri
            if (tipi[i] != -1) {
                // Digits are joined with no separator, so createTypes reads back one type per
                // character.
                b.append(tipi[i]);
            }
        }
        return b.toString();
    }

    @Override
    public boolean onCreate() {
        final FolderOrganizerApplication app = (FolderOrganizerApplication) getContext().getApplicationContext();
        // Helper and preferences are kept for every later query call; the context is cast to
        // FolderOrganizerApplication, so the provider fails to start under any other application
        // class.
        dbHelper = FolderOrganizerApplication.getOrCreateDbHelper(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        String mimeType = null;
        // Only the two items patterns have a MIME type; a search URI reaches the default branch
        // and throws.
        switch (uriMatcher.match(uri)) {
        case ALL_ITEMS:
            mimeType = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.talbeTro.items";
            break;
        case TYPE_ID:
            mimeType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.talbeTro.item";
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return mimeType;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues initialValues) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 1;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        AbcCursor c = null;
        // Segments come back decoded, so .../items/5 gives [items, 5] and a search URI gives
        // [search, flag, types, term], with the term in its raw form.
        final List<String> list = uri.getPathSegments();

        switch (uriMatcher.match(uri)) {
        case TYPE_ID:
            // The matcher's # only admits digits, but a value outside the short range still throws
            // NumberFormatException here.
            c = dbHelper.getItemsCursor(Short.parseShort(list.get(1)), prefs, createSortType(sortOrder));
            break;
        case SEARCH:
            // The decoded term, flag and types go to getItems with a fixed false; a null sort
            // order becomes a null SortState.
            c = dbHelper.getItems(extractSearchString(list), false, prefs, createSortType(sortOrder),
                    Boolean.parseBoolean(list.get(1)), createTypes(list.get(2)));
            break;
        default:
            // The plain items URI and unmatched URIs fall here and return a null cursor.
            break;
        }

        return c;
    }

    private String extractSearchString(final List<String> list) {
        String stringToSearch = list.get(3);
        // Reverses the placeholder written by createSearchUri, so a null or empty term arrives as
        // an empty string.
        if (stringToSearch.equals(EMPTY_STRING)) {
            stringToSearch = "";
        }
        return stringToSearch;
    }

    /**
     * Inverse of typesToString: one short per character, so "12" gives {1, 2}, and EMPTY_STRING
     * gives no types. A non-digit character throws NumberFormatException.
     */
    private short[] createTypes(final String s) {
        final int length = s.equals(EMPTY_STRING) ? 0 : s.length();
        final short[] t = new short[length];
        for (int i = 0; i < length; i++) {
            t[i] = Short.parseShort(Character.toString(s.charAt(i)));
        }
        return t;
    }

    private SortState createSortType(final String sort) {
        // A null sort order stays null and is passed on unchanged.
        SortState s = null;
        if (sort != null) {
            s = new SortState(sort);
        }
        return s;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 1;
    }

}
