/*
 * Wraps a cursor whose rows all share one item type, given at construction. It maps fixed column
 * indexes to typed accessors and reports that type for the type column. It caches the label-list
 * string per row id until requery clears the cache.
 */
package com.talbeTro.lite.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

import com.talbeTro.lite.ItemTypeConstants;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class AbcCursorWrapper extends CursorWrapper implements AbcCursor {

	private final short type;
	private SparseArray<String> labelsCache = new SparseArray<>();

	public AbcCursorWrapper(Cursor cursor, short type) {
		super(cursor);
		this.type = type;
	}

	// the type column is answered with the fixed type of this cursor
	@Override
	public short getShort(int columnIndex) {
		return columnIndex == AbcObjectConstants.TYPE ? type : super.getShort(columnIndex);
	}

	@Override
	public short getType() {
		return type;
	}

	@Override
	public long getId() {
		long id = getLong(AbcObjectConstants.ID);
		// For non-label types a non-positive stored id is negated, so -7 reads as 7; label rows
		// keep the value as stored.
		if (id <= 0 && type != ItemTypeConstants.LABEL) {
			id = -id;
		}
		return id;
	}

	@Override
	public String getLabel() {
		return getString(AbcObjectConstants.LABEL);
	}

	@Override
	public byte[] getImage() {
		// Label rows keep their image blob in the PACKAGE column (5); other types keep it in
		// column 2.
		return type == ItemTypeConstants.LABEL ? getBlob(AbcObjectConstants.PACKAGE) : getBlob(2);
	}

	@Override
	public boolean isStarred() {
		// The type is used as an index into starrableTypes, so it must lie within that array.
		return ItemTypeConstants.starrableTypes[type] && getInt(AbcObjectConstants.STARRED) == 1;
	}

	@Override
	public String getName() {
		return getString(AbcObjectConstants.NAME);
	}

	@Override
	public String getUrl() {
		return getString(AbcObjectConstants.NAME);
	}

	@Override
	public String getPackage() {
		return getString(AbcObjectConstants.PACKAGE);
	}


	@Override
	public String getLabelListString(DatabaseHelperBasic dbHelper) {
		long id = getId();
		// The cache is keyed by id alone, narrowed to int, since every row here has the same type.
		String ret = labelsCache.get((int) id);
		if (ret == null) {
			// getLabelListString suspends, so this blocks until the names are read
			try {
				ret = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dbHelper.getLabelListString(type, id, cont));
			} catch (InterruptedException e) {
				// Interruption while blocking is rethrown unchecked because the interface method
				// declares no checked exception.
				throw new RuntimeException(e);
			}
			labelsCache.put((int) id, ret);
		}
		return ret;
	}

	@Override
	public boolean requery() {
		boolean ret = super.requery();
		// The cache is cleared after requery because the cached label strings may no longer match
		// the new data.
		labelsCache.clear();
		return ret;
	}
}
