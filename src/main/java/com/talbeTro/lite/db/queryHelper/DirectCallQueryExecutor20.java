/*
 * Lists, counts and looks up phone or email rows in the Android contacts Data table for a label,
 * with the mime type fixed in the constructor (itemType 6 gives email, any other value phone).
 * existsItems fetches matching row ids through the base class and stores them in the ids field,
 * which addItemsInList and createCursor then use as their selection, so existsItems has to run
 * first. getAllItemsCursor puts rows already in the label ahead of the rest. The popola methods
 * copy one row's name and value into an ExportedAbc, and getNameValue builds a display string with
 * a short type tag.
 */
package com.talbeTro.lite.db.queryHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.talbeTro.lite.db.importExport.ExportedAbc;
import com.talbeTro.lite.sort.SortState;

import java.util.ArrayList;

class DirectCallQueryExecutor20 extends IdBasedQueryExecutor implements DirectCallQueryExecutorGen, EmailQueryExecutorGen{
	/**
	 * SQL fragment that matches Data.MIMETYPE against the chosen content item type, ending in a
	 * space; every query here adds it to its selection.
	 */
	private final String mimeTypeFilter;
	/**
	 * Holds the same first six columns as CONTACT_DETAIL_COLUMN, with DATA1 repeated at index 5;
	 * used by the managed queries in getAllItemsCursor.
	 */
	private static final String[] COLUMNS_SHORT = { Data._ID, Data.DISPLAY_NAME,
			Data.DATA2, Data.DATA1, Data.CONTACT_ID, Data.DATA1 };

	/**
	 * Column order matters because callers read by index: 2 is the type code (DATA2), 3 the value
	 * (DATA1), 4 the contact id, and 6 and 7 the contact statistics.
	 */
	public static final String[] CONTACT_DETAIL_COLUMN = { Data._ID, Data.DISPLAY_NAME,
			Data.DATA2, Data.DATA1, Data.CONTACT_ID, Data.DATA1, Data.TIMES_CONTACTED, Data.LAST_TIME_CONTACTED };
	/**
	 * Opening of the id filter; callers append the ids and the closing parenthesis, e.g. "_id in
	 * (" + 5 + ")".
	 */
	private static final String CONTACT_FILTER = Data._ID+" in ("; 
	private static final String CONTACT_FILTER_NOT = Data._ID+" not in ("; 
	/**
	 * Sorts case-insensitively by display name, then by mime type.
	 */
	private static final String CONTACTS_ORDER_BY = "upper("+Data.DISPLAY_NAME+"),"+Data.MIMETYPE;
    private final short itemType;
    /**
     * Selection written by existsItems and read by addItemsInList and createCursor; null when
     * getIds returned nothing.
     */
    private String ids;

    public DirectCallQueryExecutor20(short itemType){
    	this.itemType = itemType;
    	String contentItemType;
    	// Only 6 selects email; every other item type queries phone rows.
    	if(itemType==6)
    		contentItemType = Email.CONTENT_ITEM_TYPE;
    	else
    		contentItemType = Phone.CONTENT_ITEM_TYPE;
    	mimeTypeFilter=Data.MIMETYPE+"='"+contentItemType+"' ";
    }
    
	@Override
	public void addItemsInList(final SQLiteDatabase db, final ArrayList<Object[]> l, Context context, Long label, String searchString, boolean starred, boolean itemsNoLabels, SortState sortState, SharedPreferences prefs, Long labelIdSort, Integer limit){
		final Cursor c = getContactsCursor(context, starred, ids, sortState, limit);
		try{
			while(c.moveToNext()){
				// Each row is id, name, type code, value, contact id, value again, times contacted
				// and last contacted time, with this executor's item type added as a ninth
				// element.
				l.add(new Object[]{c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getLong(4), c.getString(5), c.getInt(6), c.getLong(7), this.getItemType()});
			}
		}finally{
			c.close();
		}
	}
	
	@Override
	public Cursor getItem(final SQLiteDatabase db, final Context activity, final long id){
		// Single-row lookup that wraps id in an in clause, sorts by name and sets no limit; db is
		// not used.
		return getContactsCursor(activity, false, CONTACT_FILTER+id+")", SortState.NAME_SORT_STATE, null);
	}

	@Override
	public Cursor createCursor(SQLiteDatabase db, Context activity, Long label, String searchString, boolean starred, boolean itemsNoLabels, SortState sortState, SharedPreferences prefs, Long labelIdSort, Integer limit){
		return getContactsCursor(activity, starred, ids, sortState, limit);
	}
	
	@Override
	public boolean existsItems(SQLiteDatabase db, Long label, String searchString, boolean starred, boolean itemsNoLabels){
		// Stores the result for the later cursor calls and returns true only when getIds found
		// ids.
		ids = getIds(db, label, getItemType(), !starred, Data._ID, itemsNoLabels);
		return ids!=null;
	}
	
	// Queries contact data rows of this item's mime type, restricted by the given id filter
	private Cursor getContactsCursor(Context context, boolean starred, String filter, SortState sortState, Integer limit){
		// Joins the filter and the mime type with "and", or uses the mime type alone when the
		// filter is empty, e.g. "_id in (5)" becomes "_id in (5) and mimetype='...' ".
		final String s = filter+(filter.length()==0?"":" and ")+mimeTypeFilter;
		final Cursor c = context.getContentResolver().query(Data.CONTENT_URI,
				CONTACT_DETAIL_COLUMN, s, null, sortState.getOrderBy(getItemType(), false, null)+(limit==null?"":" limit "+limit));
		return c;
	}
	
	@Override
	public short getItemType(){
		return itemType;
	}
	
	@Override
	public Cursor getDataCursor(Activity context, long personId) {
		// Returns every row of this mime type for one contact, ordered by row id; getNumberId and
		// getEmailId search this cursor.
		return context.getContentResolver()
		.query(Data.CONTENT_URI,
				CONTACT_DETAIL_COLUMN, mimeTypeFilter+" and "+RawContacts.CONTACT_ID + "=" + personId, null,
				Data._ID);
	}


	@Override
	public Cursor getAllItemsCursor(SQLiteDatabase db, Activity activity, long label, SharedPreferences prefs){
		final String ids = getIds(db, label, itemType);
		final Cursor c;
		// When the label has no ids, a single query returns every row of the mime type.
		if(ids==null)
			c = activity.managedQuery(Data.CONTENT_URI, COLUMNS_SHORT, 
					mimeTypeFilter, 
					null, CONTACTS_ORDER_BY);
		else {
			// Items already in the label come first, followed by the others
			Cursor c2 = activity.managedQuery(Data.CONTENT_URI, COLUMNS_SHORT, 
					mimeTypeFilter+" and "+CONTACT_FILTER+ids+")", 
					null, CONTACTS_ORDER_BY);
			Cursor c3 = activity.managedQuery(Data.CONTENT_URI, COLUMNS_SHORT, 
					mimeTypeFilter+" and "+CONTACT_FILTER_NOT+ids+")", 
					null, CONTACTS_ORDER_BY);
			
			// MergeCursor reads c2 to its end before moving on to c3, so each group keeps its own
			// name order.
			c = new MergeCursor(new Cursor[]{c2, c3});
		}
		return c;
	}

	@Override
	public int getCheckedCount(SQLiteDatabase db, Context activity, long label){
		final String ids = getIds(db, label, itemType);
		final Cursor c = activity.getContentResolver().query(Data.CONTENT_URI, new String[]{Data._ID}, 
				mimeTypeFilter+" and "+CONTACT_FILTER+ids+")", 
				null, null);
		// A null cursor from the resolver counts as zero.
		if(c==null)
			return 0;
		try{
			return c.getCount();
		}finally{
			c.close();
		}
	}
	
	@Override
	public String getNameValue(Cursor c){
		// E.g. name "Ann" with type code Phone.TYPE_MOBILE gives "Ann [m]", and a code with no tag
		// gives "Ann []".
		return c.getString(1)+" ["+(itemType==6?getEmailType(c.getInt(2)):getNumberType(c.getInt(2)))+"]";
	}

	@Override
	public String getEmailType(int type) {
	    String label;

	    // Maps each email type code to a one-letter tag; any unlisted code gives an empty string.
	    switch (type) {
	    case Email.TYPE_HOME:
	        label = "h";
	        break;

	    case Email.TYPE_WORK:
	    	label = "w";
	        break;
	        
	    case Email.TYPE_OTHER:
	    	label = "o";
	        break;

	    case Email.TYPE_MOBILE:
	    	label = "m";
	        break;
	        
	    case Email.TYPE_CUSTOM:
	    	label = "c";
	        break;

	    default:
	    	label = "";
	    	break;
	    }

	    return label;
	}
	
	@Override
	public String getNumberType(int type) {
	    String label;

	    // TYPE_MAIN and TYPE_MOBILE both map to "m", and TYPE_CALLBACK and TYPE_CUSTOM both map to
	    // "c", so a tag does not always point back to one code.
	    switch (type) {
	    case Phone.TYPE_ASSISTANT:
	    	label = "a";
	    	break;
	    case Phone.TYPE_CALLBACK:
	    	label = "c";
	    	break;
	    case Phone.TYPE_CAR:
	    	label = "car";
	    	break;
	    case Phone.TYPE_COMPANY_MAIN:
	    	label = "cm";
	    	break;
	    case Phone.TYPE_FAX_HOME:
	    	label = "fh";
	    	break;
	    case Phone.TYPE_FAX_WORK:
	    	label = "fw";
	    	break;
	    case Phone.TYPE_HOME:
	    	label = "h";
	    	break;
	    case Phone.TYPE_ISDN:
	    	label = "i";
	    	break;
	    case Phone.TYPE_MAIN:
	    	label = "m";
	    	break;
	    case Phone.TYPE_MOBILE:
	    	label = "m";
	    	break;
	    case Phone.TYPE_OTHER:
	    	label = "o";
	    	break;
	    case Phone.TYPE_OTHER_FAX:
	    	label = "of";
	    	break;
	    case Phone.TYPE_PAGER:
	    	label = "p";
	    	break;
	    case Phone.TYPE_RADIO:
	    	label = "r";
	    	break;
	    case Phone.TYPE_TELEX:
	    	label = "t";
	    	break;
	    case Phone.TYPE_TTY_TDD:
	    	label = "tty";
	    	break;
	    case Phone.TYPE_WORK:
	    	label = "w";
	    	break;
	    case Phone.TYPE_MMS:
	    	label = "mms";
	    	break;
	    case Phone.TYPE_WORK_MOBILE:
	    	label = "wm";
	    	break;	        	        
	    case Phone.TYPE_WORK_PAGER:
	    	label = "wp";
	    	break;
	    case Phone.TYPE_CUSTOM:
	    	label = "c";
	    	break;
	    default:
	    	label = "";
	    	break;
	    }

	    return label;
	}
	

	@Override
	public void popolaDirectContact(Context activity, ExportedAbc e, long id){
		// Looks the row up by id through a bound argument; when no row matches, e is left
		// unchanged.
		final Cursor c = activity.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.DISPLAY_NAME, Data.DATA1}, Data._ID+"=?", new String[]{Long.toString(id)}, null);
		try{
		if(c.moveToNext()){
			e.setContactName(c.getString(0));
			// Item type 4 stores the value as the direct number, and any other type stores it as
			// the direct SMS target.
			if(itemType==4)
				e.setDirectNumber(c.getString(1));
			else
				e.setDirectSms(c.getString(1));
		}
		}finally{
			c.close();
		}
	}

	@Override
	public void popolaDirectEmail(Context activity, ExportedAbc e, long id){
		final Cursor c = activity.getContentResolver().query(Data.CONTENT_URI, new String[]{Data.DISPLAY_NAME, Data.DATA1}, Data._ID+"=?", new String[]{Long.toString(id)}, null);
		try{
			if(c.moveToNext()){
				e.setContactName(c.getString(0));
				e.setDirectEmail(c.getString(1));
			}
		}finally{
			c.close();
		}
	}
	
	@Override
	public long getNumberId(Activity activity, Long id, String number) {
		final Cursor c = getDataCursor(activity, id);
		try{
			while(c.moveToNext()){
				// Compares the DATA1 column exactly and returns the first matching row id, or 0
				// when no row matches.
				if(c.getString(3).equals(number))
					return c.getLong(0);
			}
			return 0;
		}finally{
			c.close();
		}
	}

	@Override
	public long getEmailId(Activity context, Long contactId, String email){
		// Reuses the number search, since getDataCursor already limits the rows to this executor's
		// mime type.
		return getNumberId(context, contactId, email);
	}

	@Override
	public boolean isDirectSortable(){
		return false;
	}

}
