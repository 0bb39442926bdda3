/*
 * Adds typed accessors to a Cursor for item rows, plus a lookup of the labels linked to the
 * current row.
 */
package com.talbeTro.lite.db;

import android.database.Cursor;

public interface AbcCursor extends Cursor {

    public String getName();

    public String getPackage();

    public short getType();

    public long getId();

    public String getLabel();

    public byte[] getImage();

    public boolean isStarred();

    public String getUrl();

    public String getLabelListString(DatabaseHelperBasic dbHelper);

}
