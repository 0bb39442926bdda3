/*
 * Expandable list that lets the user tick items of eight fixed types for one label and writes each
 * tick straight to the database. Group rows come from a fixed in-memory cursor whose ids 0 to 7
 * equal their positions, so a group position is used directly as the item type. Child rows are
 * read once per type, copied into a cached matrix cursor, and paired by position with the caller's
 * BitSet for that group. A click toggles the bit, inserts or deletes the label link, refreshes the
 * label icon and notifications, then asks the hosting context to re-query.
 */
package com.talbeTro.lite.chooseAbc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.R;
import com.talbeTro.lite.UpdatableContext;
import com.talbeTro.lite.db.AppLabelDao;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper;
import com.talbeTro.lite.db.queryHelper.ItemTypeQueryExecutor;
import com.talbeTro.lite.dialogs.SimpleDialogFragment;
import com.talbeTro.lite.notification.ToolbarNotificationManager;

import java.util.BitSet;

public final class AbcCursorTreeAdapter extends SimpleCursorTreeAdapter {
	private final long labelId;
	private final SharedPreferences prefs;
	private final FragmentActivity owner;
	private final boolean useBlackTheme;
	/**
	 * One BitSet per group position, owned by the caller; bit n says whether child n of that group
	 * is checked.
	 */
	private final BitSet[] checkeds;
	/**
	 * Created lazily by getCursors with eight slots, one per item type.
	 */
	private Cursor[] cursors;

	public AbcCursorTreeAdapter(FragmentActivity context, boolean useBlackTheme, long labelId, SharedPreferences prefs, BitSet[] checkeds) {
		super(
					context, 
					createCursor(context),
					android.R.layout.simple_expandable_list_item_1,
					new String[] { "type" },
					new int[] { android.R.id.text1 },
					android.R.layout.simple_list_item_multiple_choice,
					new String[] { "_id" },
					new int[] { android.R.id.text1 } );
		
		this.useBlackTheme = useBlackTheme;
		this.owner = context;
		this.labelId = labelId;
		this.prefs = prefs;
		this.checkeds = checkeds;
	}

	/**
	 * Rows are added in id order 0 to 7, which keeps position and type id equal; reordering them
	 * would break getChildView and checkeds indexing.
	 */
	private static Cursor createCursor(Activity context) {
		String[] cols = new String [] { "_id", "type" };
        MatrixCursor matrixCursor = new MatrixCursor(cols);
        matrixCursor.addRow(new Object[] { (short)0, context.getString(R.string.Applications)});
        matrixCursor.addRow(new Object[] { (short)1, context.getString(R.string.Bookmarks)});
        matrixCursor.addRow(new Object[] { (short)2, context.getString(R.string.Contacts)});
        matrixCursor.addRow(new Object[] { (short)3, context.getString(R.string.Labels)});
        matrixCursor.addRow(new Object[] { (short)4, context.getString(R.string.direct_call)});
        matrixCursor.addRow(new Object[] { (short)5, context.getString(R.string.direct_text)});
        matrixCursor.addRow(new Object[] { (short)6, context.getString(R.string.direct_email)});
        matrixCursor.addRow(new Object[] { (short)7, context.getString(R.string.shortcuts)});
        return matrixCursor;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Labels (3) and shortcuts (7) get an empty, uncached child cursor, so expanding them
		// lists nothing.
		if (!canExpand(groupCursor.getInt(0))) 
			return new MatrixCursor(new String[] { "_id", "label"});
		
		return getOrCreateChildrenCursor((short)groupCursor.getInt(0));
	}

	/**
	 * After the first call for a type the cached copy is returned and the database is not queried
	 * again, so child positions stay aligned with the bit sets while the adapter lives.
	 */
	private Cursor getOrCreateChildrenCursor(short type) {
		if (getCursors()[type] != null) {
			return getCursors()[type];
		}
		
		ItemTypeQueryExecutor queryExecutor = AbcQueryHelper.createQueryExecutor(type);
		DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
		Cursor cursor = queryExecutor.getAllItemsCursor(dbHelper.getDb(), owner, labelId, prefs);
		// Copying into a matrix cursor lets the database cursor be closed at once; the label
		// column holds the executor's display name, not a raw column.
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id", "label"}, cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				matrixCursor.addRow(new Object[] { cursor.getLong(0), queryExecutor.getNameValue(cursor) });
			}
		}
		finally {
			cursor.close();
		}
		
		getCursors()[type] = matrixCursor;
		
		return matrixCursor;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		
    	if (!useBlackTheme) {
    		((TextView)view).setTextColor(Color.BLACK);
    	}
    	
		// Shows the group name followed by its number of set bits, for example "Applications [3]"
		// when three children are checked.
		getCursor().moveToPosition(groupPosition);
		((TextView)view).setText(getCursor().getString(1) + " [" + checkeds[groupPosition].cardinality() + "]");
		return view;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView)super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		if (!useBlackTheme) {
    		view.setTextColor(Color.BLACK);
    	}
		
    	// The group position is passed as the type, relying on positions 0 to 7 matching type ids.
    	Cursor cursor = getOrCreateChildrenCursor((short)groupPosition);
    	cursor.moveToPosition(childPosition);
    	final BitSet bitSet = checkeds[groupPosition];
    	view.setChecked(bitSet.get(childPosition));
    	view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bit for this child is flipped first so the view and the BitSet agree before
				// the database is touched.
				boolean newValue = !bitSet.get(childPosition);
				bitSet.set(childPosition, newValue);
				((CheckedTextView)v).setChecked(newValue);
				
				// and change on db
		    	CheckedTextView view = ((CheckedTextView)v);
		    	DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
		    	Cursor item = getChild(groupPosition, childPosition);
		    	Cursor group = getGroup(groupPosition);
		    	// Checked inserts the item-label link and unchecked deletes it, with the group's
		    	// short id as the item type.
		    	if (view.isChecked())
		    		AppLabelDao.insert(dbHelper.getDb(), item.getLong(0), group.getShort(0), labelId);
		    	else
		    		AppLabelDao.delete(dbHelper.getDb(), item.getLong(0), group.getShort(0), labelId);
		    	
		    	dbHelper.updateLabelMultiIcon(labelId, prefs);
		       	if (dbHelper.isNotificationLabel(labelId))
		       		ToolbarNotificationManager.createLabelNotifications(v.getContext());
		    	
				((UpdatableContext)v.getContext()).requeryCursor(true, false, null, null, false);
		    	
				// Redraws the groups too, so the checked count in the group title updates.
				notifyDataSetChanged();
			}
		});
    	
    	view.setText(cursor.getString(1));
    	
    	return view;
	}
	
	/**
	 * super still expands the group; for labels and shortcuts a dialog then explains the feature
	 * is unsupported while the group shows no children.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		if (!canExpand(groupPosition))
			showCantExpandDialog(groupPosition);
	}

	private boolean canExpand(int selectedItem) {
		boolean liteVersion = true;
		// labels (3) and shortcuts (7) cannot be expanded in the lite version
		if (liteVersion)
			return selectedItem != 3 && selectedItem != 7;
		else
			return true;
	}

	private void showCantExpandDialog(int selectedItem) {
		boolean liteVersion = true;
		if (liteVersion) {
			if (selectedItem == 3)
				SimpleDialogFragment.createAndShow(owner, R.string.Feature_not_supported, R.string.Hierarchical_labels_not_supported);
			else if (selectedItem == 7)
				SimpleDialogFragment.createAndShow(owner, R.string.Feature_not_supported, R.string.shortcut_not_supported);
		}

	}
	
	public Cursor[] getCursors() {
		if (cursors == null)
			cursors = new Cursor[8];
		return cursors;
	}

	public void setOnlyItemsWithNoLabel(boolean onlyItemsWithNoLabel) {
		notifyDataSetChanged();
	}

}
