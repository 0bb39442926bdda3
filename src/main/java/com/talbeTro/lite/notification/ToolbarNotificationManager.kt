/*
 * Builds and posts the ongoing toolbar notifications, one per item. Items come from the labels
 * flagged for notification, in label order, up to a configured maximum. Each notification uses a
 * custom RemoteViews layout showing the item's name and bitmap. Arguments passed to
 * createLabelNotifications override the matching preferences, and checkPrefs = false skips the
 * enable switch. Both createLabelNotifications and removeAllLabelNotification first cancel every
 * notification of the app, including those posted by DownloadLabelInNotificationService.
 */
package com.talbeTro.lite.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.BaseItem
import android.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ToolbarNotificationManager {
    /**
     * These are shared preference keys read by createLabelNotifications and its helpers.
     */
    const val SHOW_ICON_IN_NOTIFICATION_TOOLBAR = "show_icon_in_notification_toolbar"
    const val USE_NOTIFICATION_TOOLBAR = "use_notification_toolbar"
    const val MAX_NOTIFICATION_ITEMS = "maxNotificationItems"
    const val INVERTED_COLORS = "invertedColors"


    /**
     * JvmOverloads gives Java callers overloads that drop trailing arguments. The work runs in
     * GlobalScope on the main dispatcher, so this call returns at once.
     */
    @JvmStatic
    @JvmOverloads
    fun createLabelNotifications(
        activity: Context,
        checkPrefs: Boolean = true,
        maxNotificationItems: Int? = null,
        showIcon: Boolean? = null,
        invertedColors: Boolean? = null
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val dbHelper = FolderOrganizerApplication.getDbHelper()
            // When the toolbar is disabled, the method returns before cancelAll, so any
            // notifications already shown stay visible.
            if (checkPrefs && !prefs.getBoolean(USE_NOTIFICATION_TOOLBAR, false)) {
                return@launch
            }

            val notificationManager =
                activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()

            val notificationLabels: List<AbcLabelItem> = dbHelper.getNotificationLabelsArray()
            val maxNotificationItems = maxNotificationItems
                ?: ToolbarNotificationManager.getMaxNotificationItems(prefs)

            val showIconInToobarNotification = showIcon
                ?: prefs.getBoolean(SHOW_ICON_IN_NOTIFICATION_TOOLBAR, false)

            val invertedColors = invertedColors
                ?: ToolbarNotificationManager.isInvertedColors(prefs)

            // LinkedHashMap keeps insertion order, so the posted order follows label order first
            // and then item order within each label. A maximum of 0 posts nothing, but cancelAll
            // has already cleared the old notifications.
            val notifications: MutableMap<Int, Notification> =
                LinkedHashMap(maxNotificationItems)
            var l = 0
            while (l < notificationLabels.size && notifications.size < maxNotificationItems) {
                val label = notificationLabels[l]
                val items = dbHelper.getItems(label.id)
                for (item in items) {
                    val itemId = item.id
                    val type = item.type
                    // The cap is checked again inside a label, so a long label cannot push the
                    // count past the maximum.
                    if (notifications.size >= maxNotificationItems) break
                    val notificationId = ToolbarNotificationManager.createNotificationId(
                        itemId,
                        type
                    )
                    // An item listed under two labels gives the same key. Only its first
                    // occurrence is kept.
                    if (notifications.containsKey(notificationId)) {
                        continue
                    }
                    val notification = ToolbarNotificationManager.createNotificationValue(
                        activity,
                        itemId,
                        type,
                        item,
                        showIconInToobarNotification,
                        invertedColors
                    )
                    notifications[notificationId] = notification
                }
                l++
            }
            // The posted ids are array indexes 0..n-1, not the keys built by createNotificationId.
            // For example, three collected items are posted as ids 2, 1 and then 0.
            val notification = notifications.values.toTypedArray()
            var i = notification.size
            while (--i >= 0) {
                notificationManager.notify(
                    i,
                    notification[i]
                )
            }
        }
    }

    internal fun getMaxNotificationItems(prefs: SharedPreferences): Int {
        // The preference is stored as a string. A missing key gives "10", a value like "5" gives
        // 5, and an unparsable value such as "abc" falls back to 10.
        val notificationItemsStr = prefs.getString(MAX_NOTIFICATION_ITEMS, "10")
        var notificationItems = 10
        try {
            notificationItems = notificationItemsStr!!.toInt()
        } catch (e: NumberFormatException) {
        }
        return notificationItems
    }

    internal fun isInvertedColors(prefs: SharedPreferences) = prefs.getBoolean(INVERTED_COLORS, false)

    internal fun createNotificationValue(
        activity: Context,
        itemId: Long,
        type: Short,
        c: BaseItem,
        showIconInToobarNotification: Boolean,
        invertedColors: Boolean
    ): Notification {
        //Make notification for every item
        val builder = NotificationCompat.Builder(activity, "fo_items")
        // The request code comes from the item id, and the intent is built by the ItemType
        // selected for this item's type with the "toolbar" argument.
        builder.setContentIntent(
            PendingIntent.getActivity(
                activity, itemId.toInt(),
                ItemType.getType(type).createIntent(activity, c, "toolbar"), 0
            )
        )

        if (showIconInToobarNotification) {
            val icon = ItemTypeDrawable.getNotificationIcon(c)
            builder.setSmallIcon(icon)
            //for normal notification add the time
            builder.setWhen(System.currentTimeMillis())
        } else {
            //hidden icon: placeholder small icon and the lowest timestamp but one
            builder.setWhen(Long.MIN_VALUE + 1)
            builder.setSmallIcon(R.drawable.zzz_ic_placeholder)
        }
        // The text and image are set on a RemoteViews, so they reach the layout through named
        // setter methods rather than direct view calls.
        val label = c.label
        val notificationLayout =
            RemoteViews(activity.packageName, R.layout.notification_layout)
        notificationLayout.setTextViewText(R.id.name, label)

        // runBlocking blocks the calling thread until the bitmap loads, which is the main thread
        // when called from createLabelNotifications. A null bitmap leaves the image view as the
        // layout defines it.
        runBlocking{
            ItemTypeDrawable.getBitmap(
                activity, c
            )
        }.let { cIcon ->
            if (cIcon != null) notificationLayout.setBitmap(
                R.id.image,
                "setImageBitmap",
                cIcon
            )
        }
        // The text is white when colors are inverted and black otherwise.
        if (invertedColors) {
            notificationLayout.setInt(R.id.name, "setTextColor", Color.WHITE)
        } else {
            notificationLayout.setInt(R.id.name, "setTextColor", Color.BLACK)
        }
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered again for every notification built. The builder is then
            // pointed at it explicitly.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                "fo_items",
                "Folder Organizer items",
                importance
            )
            channel.description = "Folder Organizer items in notification"
            channel.enableVibration(false)
            channel.enableLights(false)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId("fo_items")
        } else {
            // Before API 26 a pattern with a single 0 ms delay and no on-durations means the
            // notification does not vibrate.
            builder.setVibrate(longArrayOf(0))
        }
        builder.setContent(notificationLayout)
        // Ongoing notifications cannot be swiped away, so they are removed only through cancel
        // calls such as cancelAll.
        builder.setOngoing(true)
        return builder.build()
    }

    /**
     * This cancels all of the app's notifications, not only the toolbar ones.
     */
    fun removeAllLabelNotification(activity: Activity) {
        val notificationManager =
            activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Notification id built from the item id and its type.
     */
    internal fun createNotificationId(itemId: Long, type: Short): Int {
        // The key is item id × 100 + type, so item 42 with type 3 gives 4203. Keys stay distinct
        // only while type is within 0..99, and toInt keeps just the low 32 bits of large products.
        return (itemId * 100 + type).toInt()
    }
}
