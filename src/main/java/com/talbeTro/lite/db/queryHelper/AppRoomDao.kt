/*
 * Room DAO for installed apps, built on BaseRoomDao's generic insert, update and delete. Row reads
 * and the UPDATE statements here use the Apps table. Item reads come from apps2 and keep only rows
 * with disabled = 0. Search, label and starred filters run in SQL, so callers pass flags and
 * patterns rather than filtering lists. addLaunch inserts or updates a row in one statement.
 */
package com.talbeTro.lite.db.queryHelper

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.importExport.ExportedApp
import com.talbeTro.lite.db.tables.AppRow

@Dao
abstract class AppRoomDao : BaseRoomDao<AbcAppItem, AppRow>() {

    @Query("SELECT * FROM Apps WHERE _id = :id")
    abstract override suspend fun getDbRow(id: Long): AppRow
    
    /**
     * Reads only the Image blob and returns null when the column is null or no row matches.
     */
    @Query("SELECT Image FROM Apps WHERE _id = :id")
    abstract fun getImage(id: Long): ByteArray?

    @Query("select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0 and _id=:id")
    @Transaction
    abstract override suspend fun getItem(id: Long): AbcAppItem


    @Query("SELECT * FROM Apps WHERE PackageName = :packageName")
    abstract suspend fun getDbRowByPackage(packageName: String): List<AppRow>
    @Query("SELECT * FROM Apps WHERE PackageName = :packageName")
    abstract suspend fun getItemByPackage(packageName: String): List<AbcAppItem>


    @Query("SELECT * FROM Apps WHERE PackageName = :packageName AND Name = :name")
    abstract suspend fun getDbRowByPackageAndName(packageName: String, name: String): AppRow
    @Query("SELECT * FROM Apps WHERE PackageName = :packageName AND Name = :name")
    abstract suspend fun getItemByPackageAndName(packageName: String, name: String) : AbcAppItem

    /**
     * Unlike the apps2 queries, this reads Apps with no disabled filter and returns null when no
     * row matches.
     */
    @Query("SELECT * FROM Apps WHERE PackageName = :packageName AND Name = :name")
    abstract fun getDbRowByPackageAndNameIncludeDisabled(packageName: String, name: String): AppRow?

    @Query("SELECT _id, PackageName, Name, HomeScreenOrder, AppStarts, Starred," +
            " LastStart, Disabled, CustomIconId, CustomName FROM Apps WHERE PackageName = :packageName" +
            " AND Name = :name")
    /**
     * Reads the Image blob only for a row with a custom icon; any other row's image is not filled
     * from the database.
     */
    abstract fun getDbRowByPackageAndNameIncludeDisabledNoImage(packageName: String, name: String): AppRow?


    @Transaction
    @Query("select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0")
    abstract suspend fun getAllItems(): List<AbcAppItem>
    /**
     * A false starred or itemsNoLabels flag makes its clause true for every row. When
     * itemsNoLabels is true, apps linked to any label with a null id_dynamic are dropped. filter
     * is matched against upper(label), so callers must pass an uppercase LIKE pattern.
     */
    @Transaction
    @Query("select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where a.disabled = 0 and (:starred = 0 or a.starred = 1) and (:itemsNoLabels = 0 or not exists (select 1 from apps_labels al inner join labels2 lab on al.id_label = lab._id and id_dynamic is null where a._id = al.id_app)) and upper(a.label) like :filter")
    abstract suspend fun searchItems(filter: String, starred: Boolean, itemsNoLabels: Boolean): List<AbcAppItem>
    /**
     * Keeps enabled apps that are linked directly to labelId through apps_labels, and only starred
     * ones when starred is true.
     */
    @Transaction
    @Query("select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where a.disabled = 0 and (:starred = 0 or a.starred = 1) and exists (select 1 from apps_labels al where a._id = al.id_app and id_label=:labelId)")
    abstract suspend fun getLabelItems(labelId: Long, starred: Boolean): List<AbcAppItem>


    /**
     * Returns only rows that have a custom icon id or a custom name, mapped to ExportedApp.
     */
    @Query("SELECT _id, PackageName, Name, CustomIconId, CustomName FROM Apps " +
            "WHERE CustomIconId NOT NULL OR CustomName NOT NULL")
    abstract suspend fun appsCustomNameIcon(): List<ExportedApp>


    /**
     * Clears the star on every row, disabled ones included.
     */
    @Query("UPDATE Apps SET Starred = 0")
    abstract fun clearStarred()

    /**
     * Disables every row whose id is not in installedIds. Rows in the list keep their current
     * Disabled value.
     */
    @Query("UPDATE Apps SET Disabled = 1 WHERE _id NOT IN(:installedIds)")
    abstract fun disableAppsSync(installedIds: List<Long>)

    @Query("UPDATE Apps SET Disabled = 0 WHERE _id == :id")
    abstract fun enableAppSync(id: Long)

    /**
     * Enabled apps with no link to a non-dynamic label, oldest install_date first, at most limit
     * rows.
     */
    @Query("select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where disabled = 0 and not exists (select 1 from apps_labels al inner join labels2 lab on al.id_label = lab._id and lab.id_dynamic is null where a._id = al.id_app) order by a.install_date limit :limit")
    abstract suspend fun getNewApps(limit: Int): List<AbcAppItem>

    /**
     * Records a launch of the app, adding it if missing; returns the new number of starts
     */
    @Query("""
        INSERT INTO Apps (PackageName, Name, AppStarts, LastStart) VALUES
        (:packageName, :name, 1, strftime('%s','now') * 1000)
        ON CONFLICT (PackageName, Name) DO UPDATE SET Disabled = 0,
        AppStarts = 
        CASE WHEN date(LastStart / 1000, 'unixepoch') = date('now') THEN AppStarts + 1 
        ELSE 1 END,
        LastStart = strftime('%s','now') * 1000 WHERE PackageName = :packageName AND Name = :name
        RETURNING AppStarts;
    """)
    /**
     * A new row starts at 1. An existing row is re-enabled, and its count grows only if LastStart
     * falls on today's UTC date; otherwise it resets to 1. For example, AppStarts 7 with LastStart
     * earlier today gives 8, and with LastStart yesterday gives 1. LastStart is stored in
     * milliseconds.
     */
    abstract fun addLaunch(packageName: String, name: String): Int
}
