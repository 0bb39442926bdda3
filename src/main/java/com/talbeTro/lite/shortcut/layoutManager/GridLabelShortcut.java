/*
 * Shows a label's items as an auto-fitting grid of fixed-width cells, with or without text under
 * each icon, and estimates how tall that grid must be. The base class calls createView to build
 * the GridView, and createAdapter then binds an ItemAdapter to that same grid, so createView must
 * run first or createAdapter fails on a null grid. Cell width is read once in the constructor and
 * used for both the grid's column width and the adapter.
 */
package com.talbeTro.lite.shortcut.layoutManager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import com.talbeTro.lite.R;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.dragAndDrop.ItemAdapter;
import com.talbeTro.lite.shortcut.LabelShortcut;

public class GridLabelShortcut extends LabelLayoutManagerWithTitle {

	private final boolean showText;
	
	private final int cellWidth;
	private final float density;
	
	private GridView grid;
	
	public GridLabelShortcut(LabelShortcut activity, boolean showText, SharedPreferences prefs) {
		super(activity, prefs);
		this.showText = showText;
		Resources res = activity.getResources();
		// The five-column preference picks a narrower dimension resource, so AUTO_FIT fits more
		// columns into the same width.
		int cellWidthDimen = (prefs.getBoolean("use_5_columns_shortcuts", false)  ? R.dimen.shortcut_layout_width_small_padding: R.dimen.shortcut_layout_width);
		cellWidth = res.getDimensionPixelSize(cellWidthDimen);
		density = res.getDisplayMetrics().density;
	}
	
	@Override
	public View createView(AdapterView.OnItemClickListener onItemClickListener,	AdapterView.OnItemLongClickListener onItemLongClickListener) {
		grid = new GridView(activity);
		grid.setSelector(R.drawable.zzz_selection);
		// Spacing and padding are given in dp and converted with the screen density, e.g. 5 dp at
		// density 1.5 gives 7 px.
		grid.setVerticalSpacing((int) ((5 * density)));
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(cellWidth);
		// Columns start at cellWidth and stretch to share any leftover width, so the column count
		// follows the screen width.
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setGravity(Gravity.CENTER);
		int paddingVertical = (int)(3 * density);
		grid.setPadding(0, paddingVertical, 0, paddingVertical);
		grid.setOnItemClickListener(onItemClickListener);
		grid.setOnItemLongClickListener(onItemLongClickListener);
		return grid;
	}

	@Override
	public View getView() {
		return grid;
	}

	@Override
	public CursorAdapter createAdapter(Activity activity, AbcCursor c) {
		ItemAdapter adapter = new ItemAdapter(grid.getContext(), c, getItemsTextColor(), showText, cellWidth);
		grid.setAdapter(adapter);
		return adapter;
	}

	@Override
	public int getViewHeight(AbcCursor cursor, int widthPixels) {
		// Counts rows from an assumed 70 dp per cell, rounding up. Example: 480 px wide at density
		// 1.5 fits 480 / 105 = 4 cells per row, so 10 items give 2 full rows plus one partial row,
		// 3 rows.
		int itemPerColumn = widthPixels / (int) (70 * density);
		int rows = cursor.getCount() / itemPerColumn + (cursor.getCount() % itemPerColumn > 0 ? 1 : 0);
		// An empty cursor still reserves one row.
		if (rows == 0)
			rows = 1;
		// Row height in dp, taller when text is shown, plus 5 dp of spacing. With text, the 3 rows
		// above give 249, which initSize adds the title height to and converts to pixels.
		int cellHeight = (showText ? 78 : 48) + 5;
		
		return rows * cellHeight;
	}

}
