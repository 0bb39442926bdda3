/*
 * Read-only content provider that feeds a scrollable app widget: each query on a data/<segment>
 * URI builds an in-memory cursor of rows for one widget, while insert, update and delete change
 * nothing. loadNewData reads the widget's options and body text colour, may add an options row
 * first, then turns every item from the database helper into a row of id, coloured label, image
 * URI and intent URI. notifyDatabaseModification signals the same URI shape so observers of one
 * widget re-query, using the static context stored in onCreate.
 */
package com.talbeTro.lite.appwidget.scrollable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.ItemType;
import com.talbeTro.lite.ItemTypeDrawable;
import com.talbeTro.lite.R;
import com.talbeTro.lite.appwidget.WidgetItemDrawer;
import com.talbeTro.lite.appwidget.WidgetOptions;
import com.talbeTro.lite.appwidget.WidgetScrollableDrawer;
import com.talbeTro.lite.appwidget.skin.WidgetConfig;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.AbcMatrixCursor;
import com.talbeTro.lite.db.DatabaseHelperBasic;

public class DataProvider extends ContentProvider {

    private static final String TAG = "DataProvider";
    
    private static final boolean LOGD = true;    
    
    /**
     * Column names of the widget rows; the ordinals double as array indexes in loadNewData, so the
     * order here must match the projection a caller passes.
     */
    public enum  DataProviderColumns {
    	_id_1, text_1, img_1, intenturi_1
    };


    private static final int URI_DATA = 0;

    public static final String AUTHORITY = "com.talbeTro.lite.scrollablewidgets";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri CONTENT_URI_MESSAGES = CONTENT_URI.buildUpon().appendEncodedPath("data").build();
    
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Built once from the enum, so column i of this projection is the constant with ordinal i.
     */
    public static final String[] PROJECTION_APPWIDGETS = createProjection();

    /**
     * Static so the static notifyDatabaseModification and loadNewData can reach a context; it
     * stays null until onCreate has run.
     */
    private static Context ctx = null;

    static {
        // The * wildcard matches exactly one path segment, so data/42 matches but data alone or
        // data/42/x does not.
        URI_MATCHER.addURI(AUTHORITY, "data/*", URI_DATA);
    }

    /**
     * Yields {"_id_1", "text_1", "img_1", "intenturi_1"} from the enum's declared order.
     */
    private static String[] createProjection() {
        String[] r = new String [ DataProviderColumns.values().length ];
        for (int i = 0; i < DataProviderColumns.values().length; i++) {
            r[i] = DataProviderColumns.values()[i].toString();
        }
        return r;
    }

    @Override
    public boolean onCreate() {
        ctx = getContext();
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

    	long dt = System.currentTimeMillis();
    	if (LOGD) Log.d(TAG, "query");

        // Any URI other than data/<segment> falls to the default branch and fails the query with
        // IllegalStateException instead of returning an empty cursor.
        int match = URI_MATCHER.match(uri);

        Cursor mc;
        
        switch(match) {
        case URI_DATA:
        	mc = loadNewData(getContext(), this, projection, selectionArgs);
        	break;
        default:
        	throw new IllegalStateException("Unrecognized URI:" + uri);
        }
        
        if (LOGD) Log.d(TAG, "query data refreshed in " + (System.currentTimeMillis()-dt) + "ms");

        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
    
    public static void notifyDatabaseModification(int widgetId) {
    	// lets the widget refresh its information
    	Uri widgetUri= CONTENT_URI_MESSAGES.buildUpon().appendEncodedPath(Integer.toString(widgetId)).build();
    	if (LOGD) Log.d(TAG, "notifyDatabaseModification -> UPDATE widgetUri : " + widgetUri);
    	// Observers registered on this exact widget URI are told to re-query, which reaches
    	// query() and rebuilds the rows.
    	ctx.getContentResolver().notifyChange(widgetUri, null);	
    }

    /**
     * Precondition: projection has at least four columns in enum order, and selectionArgs holds
     * the item source id at [0], the app widget id at [1] and, when the options row is shown, its
     * intent URI at [2].
     */
    public static Cursor loadNewData(Context context, ContentProvider mcp, String[] projection, String[] selectionArgs) {
        AbcMatrixCursor ret = new AbcMatrixCursor(projection);
		
    	// A non-numeric widget id throws NumberFormatException and the whole query fails.
    	int appWidgetId = Integer.parseInt(selectionArgs[1]);
    	
    	WidgetOptions options = WidgetOptions.load(ctx, appWidgetId, null);
    	String bodyTextColor = loadBodyTextColor(context, appWidgetId);
    	// Only when the widget's options button is set to GRID does the list start with an extra
    	// options row using the fixed negative id -166, so it cannot match a positive database id.
    	if (options.getOptionsButton() == WidgetOptions.GRID) {
    		Object[] values = new Object[projection.length];
    		// -id = option button
    		values[0] = -166;
    		values[1] = WidgetItemDrawer.getColoredText(bodyTextColor, context.getString(R.string.options), false);
    		values[2] = ItemTypeDrawable.getDrawableUri(ctx, R.drawable.zzz_advancedsettings);
    		values[3] = selectionArgs[2];
    		ret.addRow(values);
    	}
    	
    	DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
    	// The id from selectionArgs[0] selects which items are listed; each becomes one row after
    	// the optional options row.
    	AbcCursor c = dbHelper.getItems(Long.parseLong(selectionArgs[0]), 
    									false,
    									PreferenceManager.getDefaultSharedPreferences(ctx));
    	// The finally block closes the database cursor even if building a row throws, since the
    	// returned matrix cursor holds copies of the values.
    	try {
    		while (c.moveToNext()) {
        		Object[] values = new Object[projection.length];
    	    	values[DataProviderColumns._id_1.ordinal()] = c.getId();
    	    	values[DataProviderColumns.text_1.ordinal()] = WidgetItemDrawer.getColoredText(bodyTextColor, c.getLabel(), false);
    	    	int resourceId = ItemTypeDrawable.getDrawableResource(ctx, c);
    	    	// A positive resource id means a bundled drawable is used; otherwise the image URI
    	    	// is derived from the item itself.
    	    	if (resourceId > 0)
    	    		values[DataProviderColumns.img_1.ordinal()] = ItemTypeDrawable.getDrawableUri(ctx, resourceId);
    	    	else
    	    		values[DataProviderColumns.img_1.ordinal()] = ItemTypeDrawable.getDrawableUri(ctx, c);
    	    	// The item's type picks the intent builder, and the intent is stored as a URI
    	    	// string so the widget can rebuild it later.
    	    	values[DataProviderColumns.intenturi_1.ordinal()] = ItemType.getType(c.getType()).createIntent(ctx, c).toURI().toString();
    	    	ret.addRow(values);
        	}
    	}
    	finally {
    		c.close();
    	}
    	
    	return ret;
    }

    /**
     * Reads the body text colour from the config of this widget's type and adds a leading "#" when
     * missing, so "ffffff" becomes "#ffffff"; null is passed through unchanged.
     */
    public static String loadBodyTextColor(Context context, int appWidgetId) {
		WidgetConfig config = WidgetScrollableDrawer.loadConfig(context, WidgetOptions.getWidgetType(context, appWidgetId) , appWidgetId);
		String bodyTextColor = config.getBodyTextColor();
		if (bodyTextColor != null && !bodyTextColor.startsWith("#"))
			bodyTextColor = "#" + bodyTextColor;
		
		return bodyTextColor;
	}

}
