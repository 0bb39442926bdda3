package com.talbeTro.lite.db;

/** The constants to use for the queries involving all the total fields 
 * of the dyn_labels table. */
public class DynamicLabelDao {

    /** Name of the dynamic labels table. */
    public static final String TABLE_NAME = "dyn_labels";

    /**
     * These names must match the dyn_labels columns that FoDatabase_Impl creates and validates.
     */
    public static final String ID_COL_NAME = "_id";
    public static final String APPS_COL_NAME = "apps";
    public static final String BOOKMARKS_COL_NAME = "bookmarks";
    public static final String CONTACTS_COL_NAME = "contacts";
    public static final String LABELS_COL_NAME = "labels";
    public static final String SHORTCUTS_COL_NAME = "shortcuts";
    public static final String ITEMS_NO_LABELS_COL_NAME = "no_labels";
    public static final String STARRED_COL_NAME = "starred";

    /**
     * Package-private, so code outside this package cannot create instances of this constant
     * holder.
     */
    DynamicLabelDao() {}
}
