/*
 * Names the columns of the apps2 table and flips the disabled flag on every stored row of one
 * package, then asks WidgetUpdater to refresh widgets showing those item ids. Enabling only
 * touches rows whose name is still among the package's activity names, while disabling marks every
 * row. Both routines are suspend functions, so they must be called from a coroutine.
 */
package com.talbeTro.lite.db

import android.content.Context
import android.provider.BaseColumns
import android.util.Log
import com.talbeTro.lite.ApplicationInfoManager
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.db.queryHelper.AppRoomDao

object AppCacheDao {

    const val TABLE_NAME = "apps2"
    const val ID_COL_NAME = BaseColumns._ID
    const val LABEL_COL_NAME = "label"
    const val PACKAGE_NAME_COL_NAME = "package"
    const val NAME_COL_NAME = "name"
    const val DISABLED_COL_NAME = "disabled"
    const val IMAGE_COL_NAME = "image"
    const val STARRED_COL_NAME = "starred"
    const val IS_CUSTOM_NAME_COL_NAME = "is_custom_name"
    const val IS_CUSTOM_ICON_COL_NAME = "is_custom_icon"
    const val IMAGE_VERSION = "image_version"
    const val LAST_LAUNCH_COL_NAME = "last_launch"
    const val LAUNCH_COL_NAME = "launch"
    const val INSTALL_DATE_COL_NAME = "install_date"
    const val UPDATE_DATE_COL_NAME = "update_date"

    // ENABLE DISABLE ###################################
    suspend fun enablePackageAndUpdateWidgets(
        context: Context,
        packageName: String,
        applicationInfoManager: ApplicationInfoManager,
        appRoomDao: AppRoomDao
    ) {
        Log.i("AppChangeReceiverAbc", "abilito $packageName")
        val dbItems = appRoomDao.getDbRowByPackage(packageName)
        // With no rows for the package it returns before looking up activities, so no widget
        // update is sent.
        if (dbItems.isEmpty()) return
        val activityInfoArr = applicationInfoManager.getAllActivityNames(packageName)
        val idList = mutableListOf<Long>()
        for (dbItem in dbItems) {
            val appName = dbItem.name
            // Rows whose name is no longer an activity of the package stay disabled and are left
            // out of the widget refresh.
            if (activityInfoArr.contains(appName)) {
                Log.i("AppChangeReceiverAbc", "abilito $appName")
                idList.add(dbItem.id)
                // copy keeps every other field of the row unchanged, so only the disabled flag is
                // written back.
                val newDbItem = dbItem.copy(disabled = false)
                appRoomDao.update(newDbItem)
            }

        }
        WidgetUpdater.updteAppWidgetOfItem(
            context,
            idList.toTypedArray(),
            ItemTypeConstants.APPLICATION,
            true
        )
    }


    suspend fun disablePackageAndUpdateWidgets(
        context: Context,
        packageName: String,
        appRoomDao: AppRoomDao
    ) {
        // Unlike enabling, every row of the package is disabled and all their ids are sent for
        // refresh, even when the list is empty.
        appRoomDao.getDbRowByPackage(packageName).let {
            for (dbItem in it) {

                val newDbItem = dbItem.copy(disabled = true)
                appRoomDao.update(newDbItem)
            }
            WidgetUpdater.updteAppWidgetOfItem(
                context,
                it.map { item -> item.id }.toTypedArray(),
                ItemTypeConstants.APPLICATION,
                true
            )
        }
    }

}
