/*
 * Feeds an ExpandableListView with labels as groups and each label's items as children. Children
 * are loaded from dbHelper by label id, with an empty cursor as the fallback. The shared
 * AbcViewBinder draws both kinds of row. A child is drawn as selected when its type and id match
 * the pair stored by setSelectedTypeAndId, which also redraws the list. Tapping a group header
 * toggles its expansion.
 */
package com.talbeTro.lite.labelList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

import com.talbeTro.lite.AbcViewBinder;
import com.talbeTro.lite.R;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.AbcCursorWrapperNoType;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.db.queryHelper.ApplicationQueryExecutor;

public final class AbcTreeAdapter extends SimpleCursorTreeAdapter {
	private final AbcViewBinder applicationViewBinder;
	private final DatabaseHelperBasic dbHelper;
	private final SharedPreferences prefs;
	private final ExpandableListView list;

	private long selectedId;
	private short selectedType;
	
	public AbcTreeAdapter(Activity context, Cursor cursor, AbcViewBinder applicationViewBinder, 
			DatabaseHelperBasic dbHelper, SharedPreferences prefs, ExpandableListView list) {
	      // The group cursor is wrapped unless it is already an AbcCursor, because bindGroupView
	      // casts it to AbcCursor.
	      super(context, wrapCursor(cursor),
	            R.layout.label_row_with_icon, new String[]{"label"}, new int[]{},
	            R.layout.app_row, ApplicationQueryExecutor.COLUMNS_ARRAY, AbcViewBinder.VIEWS);
	      this.applicationViewBinder = applicationViewBinder;
	      this.dbHelper = dbHelper;
	      this.prefs = prefs;
	      this.list = list;
	}

	private static Cursor wrapCursor(Cursor c) {
		if(!(c instanceof AbcCursor)) {
			return new AbcCursorWrapperNoType(c);
		} else {
			return c;
		}
	}

	   @Override
	   protected Cursor getChildrenCursor(Cursor groupCursor) {
	        // Column 0 of the group row is read as the label id.
	        final long labelId = groupCursor.getLong(0);
	        final Cursor c;
	        // Without a database helper every group gets an empty cursor with the item columns
	        // rather than null, so the group shows no children.
	        if(dbHelper == null) {
	        	c = new MatrixCursor(ApplicationQueryExecutor.COLUMNS_ARRAY, 0);
	        } else {
		        c = dbHelper.getItems(labelId, false, prefs);
	        	// A null result from getItems is replaced in the same way.
	        	if(c == null) {
		        	return new MatrixCursor(ApplicationQueryExecutor.COLUMNS_ARRAY, 0);
		        }
	        }
	        return c;
	    }
	   
	   @Override
	    public View getGroupView(final int groupPosition, final boolean isExpanded,
	            final View convertView, final ViewGroup parent) {
		    View groupView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		   	// The listener is attached on every call, including for recycled views. It captures
		   	// isExpanded as of this bind, so a tap collapses a group shown expanded and expands
		   	// one shown collapsed.
		   	applicationViewBinder.addListenerInAllViews(groupView, new View.OnClickListener() {
				@Override
				public void onClick(final View  v) {
					if(isExpanded) {
						list.collapseGroup(groupPosition);
					} else {
						list.expandGroup(groupPosition);
					}
				}
			});
		    
		   	return groupView;
	   }
	   
	   /** Binds the data in the cursor (i.e. current group name) to the group view.*/
	   @Override
	   protected void bindGroupView(View cv, Context context, final Cursor cursor, boolean isExpanded) {
	      // Group rows are bound as non-child rows and are never marked selected.
	      applicationViewBinder.bindView(cv, (AbcCursor) cursor, false, false);
	      
	   }

	   /** Binds the data in the cursor (i.e. the current child name) to the child view.*/
	   @Override
	   protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
	      final AbcCursor appCursor = ((AbcCursor)cursor);
		  // Both type and id must match, so an item with the same id but a different type is not
		  // highlighted.
		  applicationViewBinder.bindView(view, appCursor, true, appCursor.getType() == selectedType && appCursor.getId() == selectedId);
	   }

	public short getSelectedType() {
		return selectedType;
	}

	public long getSelectedId() {
		return selectedId;
	}

	public void setSelectedTypeAndId(short selectedType, long selectedId) {
		this.selectedType = selectedType;
		this.selectedId = selectedId;
		// notifyDataSetChanged rebinds the visible children, so the highlight moves at once.
		notifyDataSetChanged();
	}
	
}
