/*
 * Gate in front of the new-app notice: the notification service is started only when the database
 * reports the package as having no label. It suspends for the database check, so callers must be
 * inside a coroutine.
 */
package com.talbeTro.lite.updatereceiver

import android.content.Context
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.notification.DownloadLabelInNotificationService

/**
 * Tells the user about a newly added app that is in no label yet: one notice per app row of the
 * package, opening its detail so labels can be assigned.
 */
internal object AppToManageNotificator {

    suspend fun notify(
        dbHelper: DatabaseHelperBasic,
        appRoomDao: AppRoomDao,
        context: Context,
        packageName: String
    ) {
        if (dbHelper.isAppNoLabel(packageName)) {
            DownloadLabelInNotificationService.execute(context, appRoomDao, packageName)
        }
    }
}
