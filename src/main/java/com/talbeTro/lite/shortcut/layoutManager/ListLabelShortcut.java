/*
 * Shows a label's items as a vertical list of text rows, optionally with a type icon on the left,
 * and estimates the list's height. createView builds the ListView, and createAdapter binds an
 * adapter to it, so createView must run first. Each row is a plain TextView built in code rather
 * than inflated from a layout.
 */
package com.talbeTro.lite.shortcut.layoutManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.talbeTro.lite.ItemTypeDrawable;
import com.talbeTro.lite.R;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.shortcut.LabelShortcut;

public class ListLabelShortcut extends LabelLayoutManagerWithTitle {

	private final boolean showIcon;
	
	private ListView listView;
	
	public ListLabelShortcut(LabelShortcut activity, boolean showIcon, SharedPreferences prefs) {
		super(activity, prefs);
		this.showIcon = showIcon;
	}

	@Override
	public View createView(AdapterView.OnItemClickListener onItemClickListener,	AdapterView.OnItemLongClickListener onItemLongClickListener) {
		listView = new ListView(activity);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		return listView;
	}

	@Override
	public View getView() {
		return listView;
	}

	@Override
	public CursorAdapter createAdapter(final Activity activity, AbcCursor c) {
		float density = activity.getResources().getDisplayMetrics().density;
		// Fixed 48 dp row height for text-only rows, matching the 48 used in getViewHeight.
		final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(48 * density));
		final int itemsTextColor = getItemsTextColor();
		final int padding = (int)(4 * density);
		// Layout id 0 and the _ID-to-name mapping are never used for inflating or binding, because
		// newView and bindView are both overridden.
		CursorAdapter adapter = new SimpleCursorAdapter(activity, 0, c, new String[]{BaseColumns._ID}, new int[]{R.id.name}) {
	
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				TextView v = new TextView(context);
				// Text-only rows get the fixed height. Icon rows get padding instead and size to
				// their content.
				if (! showIcon)
					v.setLayoutParams(layoutParams);
				else
					v.setPadding(padding, padding, 0, padding);
				v.setGravity(Gravity.CENTER_VERTICAL);
				v.setTextSize(22);
				return v;
			}
	
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				TextView v = (TextView) view;
				AbcCursor c = (AbcCursor) cursor;
				// getText adds a bracketed type suffix for some item types.
				v.setText(getText(c));
				v.setTextColor(itemsTextColor);
				if (showIcon){
					Drawable drawable = ItemTypeDrawable.getDrawable(activity, c);
					v.setCompoundDrawables(drawable, null, null, null);
				}
			}
		};
		listView.setAdapter(adapter);
		return adapter;
	}

	@Override
	public int getViewHeight(AbcCursor cursor, int widthPixels) {
		// Estimates 48 dp per row plus 1. For example, 5 items give 245, and an empty cursor
		// counts as one row, giving 49.
		int viewCount = cursor.getCount();
		if (viewCount == 0)
			viewCount = 1;
		return viewCount * (48 + 1);
	}
	
	/**
	 * Types 4 and 5 append the number type and type 6 appends the email type, read from cursor
	 * column 2 and shown in square brackets after the label. Other types return the label
	 * unchanged.
	 */
	private String getText(AbcCursor cursor){
		String label = cursor.getLabel();
		switch(cursor.getType()){
			case 4:
			case 5:
				int numType = cursor.getInt(2);
				label += " [" + DatabaseHelperBasic.getNumberType(numType) + "]";
				break;
			case 6:
				int emailType = cursor.getInt(2);
				label += " [" + DatabaseHelperBasic.getEmailType(emailType) + "]";
				break;
		}
		return label;
	}

}
