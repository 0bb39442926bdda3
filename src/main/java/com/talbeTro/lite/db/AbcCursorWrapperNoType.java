/*
 * Wraps a cursor that may mix item types, reading each row's type from its TYPE column (8). Id,
 * image and starred logic depend on that per-row type. Label-list strings are cached under a key
 * built from both id and type, because differing types can share an id.
 */
package com.talbeTro.lite.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

import com.talbeTro.lite.ItemTypeConstants;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class AbcCursorWrapperNoType extends CursorWrapper implements AbcCursor {

	private SparseArray<String> labelsCache = new SparseArray<>();

	public AbcCursorWrapperNoType(Cursor cursor) {
		super(cursor);
	}

	@Override
	public short getType() {
		return getShort(AbcObjectConstants.TYPE);
	}

	@Override
	public long getId() {
		long id = getLong(AbcObjectConstants.ID);
		// The type comes from the current row, so sign handling can differ row by row; for
		// example, a non-label row storing -3 reads as 3.
		if (id <= 0 && getType() != ItemTypeConstants.LABEL) {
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
		// Label rows keep their image blob in the PACKAGE column; other types keep it in column 2.
		return getType() == ItemTypeConstants.LABEL ? getBlob(AbcObjectConstants.PACKAGE) : getBlob(2);
	}

	@Override
	public boolean isStarred() {
		return ItemTypeConstants.starrableTypes[getType()] && getInt(AbcObjectConstants.STARRED) == 1;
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
		short type = getType();
		// rows of different types may share an id, so the type is part of the key
		int key = (int) (10 * id + type);
		String ret = labelsCache.get(key);
		if (ret == null) {
			// getLabelListString suspends, so this blocks until the names are read
			try {
				ret = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dbHelper.getLabelListString(type, id, cont));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			labelsCache.put(key, ret);
		}

		return ret;
	}

}
