/*
 * Posts one notification for each stored item whose package matches the given name, telling the
 * user that the app has no associated labels. Tapping a notification opens ItemDetailActivity with
 * that item's label, id and the application item type. The method is a suspend function because
 * the DAO lookup suspends, so it must be called from a coroutine. On API 26+ the channel is
 * registered before each post, and the notification is then posted under the channel tag with the
 * item's id.
 */
package com.talbeTro.lite.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.labelList.slide.ItemDetailActivity

object DownloadLabelInNotificationService {
    private const val FO_CHANNEL = "fo_channel"
    internal suspend fun execute(
        context: Context,
        appRoomDao: AppRoomDao,
        packageName: String,
    ) {
        // An empty result posts nothing, so the channel is never registered.
        val items = appRoomDao.getItemByPackage(packageName)
        Log.i("AppChangeReceiverAbc", "app from db $items")
        items.forEach { element ->
            Log.i("AppChangeReceiverAbc", "notification")
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Registration happens inside the loop, so it repeats for every item. Posting on API
            // 26+ needs the channel to exist before notify is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    FO_CHANNEL,
                    "Folder Organizer notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "Folder Organizer notifications"
                notificationManager.createNotificationChannel(channel)
            }

            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            val openEditIntent = Intent(
                context,
                ItemDetailActivity::class.java
            ).apply {
                putExtra(
                    "label",
                    element.label
                )
                putExtra("id", element.id)
                putExtra("type", ItemTypeConstants.APPLICATION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // PendingIntent matching ignores extras, so a shared request code would reuse one
            // PendingIntent across items. Using the item id as the request code keeps each item's
            // label and id extras separate.
            val openEditePendingIntent = PendingIntent.getActivity(
                context,
                element.id.toInt(),
                openEditIntent,
                0
            )

            // The large icon is decoded on every iteration. The small icon comes from the
            // com.talbeTro R class, not the lite one.
            val notification = NotificationCompat.Builder(context, FO_CHANNEL)
                .setAutoCancel(true)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.icon
                    )
                )
                .setSmallIcon(com.talbeTro.R.drawable.zzz_notification_icon)
                .setContentTitle(element.label + " - Folder Organizer")
                .setContentText(
                    context.getString(R.string.this_app_has_no_associated_labels)
                )
                .setContentIntent(openEditePendingIntent)

            // The notification id matches the request code, so posting again for the same item
            // replaces its earlier notification. The tag keeps it apart from the toolbar
            // notifications, whose ids are 0..n-1.
            notificationManager.notify(FO_CHANNEL, element.id.toInt(), notification.build())
            Log.i("AppChangeReceiverAbc", "notification done")
        }
    }
}
