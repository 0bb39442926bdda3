/*
 * Adapts an AbcCursor of items to a grid of TextView cells, each with an icon above an optional
 * label. getView builds or reuses a cell, moves the cursor to the row, and either sets the icon
 * from a bitmap cache or hands the loading to ImageLoader. getItemAtPos turns a cursor row into an
 * Item and caches it by position. changeCursor clears that cache and the offset, so Items from an
 * old cursor are not returned for the new one. Every adapter position is shifted by tempOffset
 * before it reaches the cursor.
 */
package com.talbeTro.lite.dragAndDrop;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.talbeTro.lite.ItemTypeDrawable;
import com.talbeTro.lite.R;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.shortcut.FolderSkinUtils;
import com.talbeTro.lite.utils.imagesloading.ImageLoader;

import java.util.ArrayList;

public class ItemAdapter extends CursorAdapter {

	/**
	 * Size in pixels of every icon's square bounds. It is also the cell height when labels are
	 * hidden.
	 */
	private final int imageDimension;
	private final AbsListView.LayoutParams layoutParams;
	private final Context context;
	private final boolean showText;
	private final Integer itemsTextColor;
	private int tempOffset;
	private ArrayList<Item> itemCache;

	public ItemAdapter(Context context, Cursor c, Integer itemsTextColor, boolean showText, int cellWidth) {
		super(context, c);
		this.context = context;
		Resources res = context.getResources();
		this.imageDimension = res.getDimensionPixelSize(R.dimen.shortcut_image_dimension_with_padding);
		// Each cell is cellWidth wide. It is as tall as the text layout when labels show, and only
		// as tall as the icon otherwise.
		this.layoutParams = new AbsListView.LayoutParams(cellWidth, showText ? 
				res.getDimensionPixelSize(R.dimen.shortcut_layout_height) : imageDimension);
		this.itemsTextColor = itemsTextColor;
		this.showText = showText;
		int count = c.getCount();
		// The count only sets the initial capacity; the list starts empty and grows in
		// getItemAtPos.
		this.itemCache = new ArrayList<Item>(count);
	}

	public Item getItemAtPos(int position) {
		// A position past the end of the cache, or a null slot, counts as a miss and is read from
		// the cursor.
		Item ret = itemCache.size() > position ? itemCache.get(position) : null;
		if(ret == null) {
			AbcCursor c = (AbcCursor) getCursor();
			c.moveToPosition(position - tempOffset);
			short type = c.getType();
			Drawable image = getItemDrawable(c);
			String packageName = null;
			String name = null;

			// Type decides which extra fields are kept: 0 keeps package and name, 1 and 7 keep
			// only the name, 4 to 6 keep only the package, and any other type keeps neither. The
			// name is passed on as the Item's appName.
			if (type == 0) {
				packageName = c.getPackage();
				name = c.getName();
			} else if (type == 1 || type == 7) {
				name = c.getName();
			} else if (type == 4 || type == 5 || type == 6) {
				packageName = c.getPackage();
			}
			ret = Item.create(c.getId(), c.getLabel(), type, image, packageName, name);
			// Pads with nulls so set can store at position. For example, with a cache of size 2
			// and position 5, nulls are added at indices 2 to 5, and then index 5 is set.
			while(position >= itemCache.size()) {
				itemCache.add(null);
			}
			itemCache.set(position, ret);
		}
		return ret;
	}

	private Drawable getItemDrawable(AbcCursor c) {
		Bitmap bitmap = ItemTypeDrawable.getBitmap(context, c);
		return createDrawableWithBounds(new BitmapDrawable(bitmap));
	}

	private Drawable createDrawableWithBounds(Drawable drawable) {
		drawable.setBounds(0, 0, imageDimension, imageDimension);
		return drawable;
	}

	public void bindView(View view, Context context, Cursor cursor) {
	}

	public int getCount() {
		// The reported count is the cursor rows plus tempOffset extra positions.
		return super.getCount() + tempOffset;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView currentCellView = (TextView) convertView;
		if (currentCellView == null) {
			currentCellView = createCellTextView();
		}
		AbcCursor c = ((AbcCursor)getCursor());
		// The cursor is shared, so it must be on this row before any of the reads below.
		c.moveToPosition(position - tempOffset);
		
		Bitmap bitmap = ItemTypeDrawable.getBitmapFromCache(context, c);
		// A cached bitmap is set at once. Otherwise ImageLoader fills the cell later from the
		// row's drawable data, so the cell may show no icon for a moment.
		if(bitmap!=null){
			currentCellView.setCompoundDrawables(null, createDrawableWithBounds(new BitmapDrawable(context.getResources(), bitmap)), null, null);
		}else{
			ImageLoader.loadBitmap(ItemTypeDrawable.getDrawableData(c), currentCellView);
		}
		
		if (showText) {
			String text = c.getLabel();
			currentCellView.setText(text);
		}
		int tempTarget = -1;
		if(position==tempTarget){
			currentCellView.setTag(Boolean.TRUE);
			currentCellView.setBackgroundDrawable(FolderSkinUtils.createBodyDrawable(PreferenceManager.getDefaultSharedPreferences(context),context));
		}else if(currentCellView.getTag() !=null){
			currentCellView.setBackgroundResource(0);
		}
		return currentCellView;
	}

	public TextView createCellTextView() {
		TextView currentCellView;
		currentCellView = new TextView(context);
		currentCellView.setLayoutParams(layoutParams);
		currentCellView.setGravity(Gravity.CENTER_HORIZONTAL);
		currentCellView.setTextSize(12);
		// With no colour given, the TextView keeps its default text colour.
		if(itemsTextColor !=null){
			currentCellView.setTextColor(itemsTextColor);
		}
		return currentCellView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	public void changeCursor(Cursor cursor) {
		// The cache is rebuilt before the switch, sized to the new row count.
		itemCache = new ArrayList<Item>(cursor.getCount());
		tempOffset = 0; 
		super.changeCursor(cursor);
	}

}
