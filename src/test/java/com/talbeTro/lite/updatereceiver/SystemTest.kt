/*
 * Sends the broadcasts the system would send (package added, boot, and a plug-in edit-and-fire
 * pair) and checks their effects on the database, the job scheduler and the notification bar. Each
 * test reads the shared database helper and the live list of posted notifications through the
 * shadow NotificationManager. Work the app runs off the main thread is awaited with waitFor, and
 * queued main-thread work with idle. The last test sets the bar's label from the settings screen,
 * then checks how item notices and the item limit add to and trim the same notification list.
 */
package com.talbeTro.lite.updatereceiver

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.FrameLayout
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.StartApp
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.notification.DownloadLabelInNotificationService
import com.talbeTro.lite.preferences.MySettingsActivity
import com.talbeTro.lite.preferences.PreferencesFromXml
import com.talbeTro.lite.preferences.SimpleLabel
import com.talbeTro.lite.shortcut.LabelShortcut
import com.talbeTro.lite.tasker.EditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The notification bar, package changes, boot, and the Tasker/Locale plug-in, as the system sends them.
 */
@RunWith(RobolectricTestRunner::class)
class SystemTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read in a waitFor loop sees the notifications posted since the last one.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private lateinit var dbHelper: DatabaseHelperBasic

    @Before
    fun setUp() {
        dbHelper = FolderOrganizerApplication.getDbHelper()
    }

    // A package-added broadcast queues the service; its work adds the app and posts the notice.
    @Test
    fun packageAddedAddsAppAndPostsNotice() {
        StartApp.installApps("Fresh")
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")))
        // Idle delivers the broadcast to the receiver, which should leave a pending job behind.
        idle()
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertNotNull(scheduler.getPendingJob(142))

        // What the scheduler hands the service for that job, on its worker thread.
        val work = Intent(app, AbcApplicationChangeService::class.java)
                .putExtra("packageName", "com.example.fresh").putExtra("intentAction", Intent.ACTION_PACKAGE_ADDED)
        val service = Robolectric.setupService(AbcApplicationChangeService::class.java)
        // onHandleWork is reached by reflection, with isAccessible set so it can be called from
        // the test.
        val handleWork = AbcApplicationChangeService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        handleWork.isAccessible = true
        // The work runs on its own thread as it would under the scheduler, and the test waits
        // until that thread has ended.
        val worker = Thread { handleWork.invoke(service, work) }.apply { start() }
        waitFor { !worker.isAlive }

        val added = apps("com.example.fresh").single()
        val notice = notifications.single()
        // The notice's title is the new app's label as stored in the database, followed by a fixed
        // suffix.
        assertEquals(added.label + " - Folder Organizer", notice.extras.getString(Notification.EXTRA_TITLE))
    }

    // The boot broadcast clears the unmounted flag and rebuilds the bar notifications.
    @Test
    fun bootRebuildsBarNotifications() {
        StartApp.installApps("Notes")
        Robolectric.buildActivity(LabelListActivity::class.java).setup()
        waitFor { apps("com.example.notes").isNotEmpty() }
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Bar")) }!!
        runBlocking {
            dbHelper.insertAppLabel(0, apps("com.example.notes").single().id, labelId)
            // The label is linked to the app and marked for the bar, so the rebuild has one item
            // to post.
            dbHelper.updateLabelToolbar(labelId, true)
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // commit writes synchronously, so the receiver sees both flags as soon as the broadcast
        // arrives.
        prefs.edit().putBoolean("use_notification_toolbar", true).putBoolean("SD_UNMOUNTED", true).commit()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The rebuild is asynchronous, so the test polls until a notification appears.
        waitFor { notifications.isNotEmpty() }
        assertFalse(prefs.getBoolean("SD_UNMOUNTED", true))
        // FLAG_ONGOING_EVENT marks the bar's entry as one the user cannot swipe away.
        assertTrue(notifications.single().flags and Notification.FLAG_ONGOING_EVENT != 0)
    }

    // The label picked in EditActivity, fired back by the host, opens that label's popup.
    @Test
    fun taskerFireOpensPickedLabel() {
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Home")) }!!
        // Built with the edit action, the activity opens the parent chooser that lists labels.
        val edit = Robolectric.buildActivity(EditActivity::class.java,
                Intent("com.soldevo.locale.intent.action.EDIT_SETTING")).setup().get()
        idle()
        val dialog = (edit.supportFragmentManager.findFragmentByTag("ChooseAbcShortcutParentDialogCreator") as DialogFragment).dialog!!
        val list = dialog.findViewById<ListView>(com.talbeTro.lite.R.id.list)
        list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as BaseItem).id == labelId }, 0)
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val result = shadowOf(edit).resultIntent
        // The blurb is the text a plug-in host shows for the setting, and here it is the label's
        // name.
        assertEquals("Home", result.getStringExtra("com.soldevo.locale.intent.extra.BLURB"))

        // Only the saved bundle is passed back in the fire broadcast, so it alone must identify
        // the label.
        app.sendBroadcast(Intent("com.soldevo.locale.intent.action.FIRE_SETTING")
                .putExtra("com.soldevo.locale.intent.extra.BUNDLE", result.getBundleExtra("com.soldevo.locale.intent.extra.BUNDLE")))
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LabelShortcut::class.java.name, started.component!!.className)
        val popup = Robolectric.buildActivity(LabelShortcut::class.java, started).setup().get()
        // The popup built from the started intent must load the same label the user picked.
        assertEquals(labelId, popup.label!!.id)
    }

    // A label chosen for the bar in settings posts one ongoing notification per item; a limit
    // above 20 is refused with a toast, one within range caps the bar.
    @Test
    fun chosenLabelFillsNotificationBar() {
        StartApp.installApps("Notes", "Clock")
        Robolectric.buildActivity(LabelListActivity::class.java).setup()
        waitFor { apps("com.example.notes").isNotEmpty() && apps("com.example.clock").isNotEmpty() }
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Bar")) }!!
        runBlocking {
            dbHelper.insertAppLabel(0, apps("com.example.notes").single().id, labelId)
            dbHelper.insertAppLabel(0, apps("com.example.clock").single().id, labelId)
        }
        // The bar is switched on before the settings screen is built, so choosing a label starts
        // posting at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_notification_toolbar", true).commit()
        val settings = Robolectric.buildActivity(MySettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferencesFromXml

        fragment.findPreference<Preference>("notification")!!.performClick()
        idle()
        val dialog = (settings.supportFragmentManager.findFragmentByTag("ChooseNotificationLabelDialog") as DialogFragment).dialog as AlertDialog
        // The label list is the first child of the AlertDialog's custom frame.
        val list = dialog.findViewById<FrameLayout>(android.R.id.custom).getChildAt(0) as ListView
        list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as SimpleLabel).id == labelId }, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One ongoing notification per item in the label: two apps give two.
        waitFor { notifications.size == 2 }
        assertTrue(notifications.all { it.flags and Notification.FLAG_ONGOING_EVENT != 0 })
        // Item notices for the same apps are posted beside the bar's, not over them.
        runBlocking { listOf("com.example.notes", "com.example.clock").forEach {
            // The second argument comes from the Koin container, with its type taken from the
            // execute parameter.
            DownloadLabelInNotificationService.execute(app, GlobalContext.get().get(), it) } }
        // Four notifications, two for the bar and two item notices, show the two kinds use
        // different notification ids.
        assertEquals(4, notifications.size)

        val limit = fragment.findPreference<Preference>("maxNotificationItems")!!
        // callChangeListener runs only the preference's listener; false means 25 was refused,
        // above the limit of 20.
        assertFalse(limit.callChangeListener("25"))
        assertEquals(app.getString(R.string.too_many_items_in_notification_error), ShadowToast.getTextOfLatestToast())
        assertTrue(limit.callChangeListener("1"))
        // Accepting 1 trims the posted notifications until a single one is left.
        waitFor { notifications.size == 1 }
    }

    /**
     * Same cast as the app list in ShortcutsTest, narrowed to one package so each app can be found
     * alone.
     */
    private fun apps(packageName: String): List<AbcAppItem> = runBlocking { dbHelper.getItems(0.toShort()) }
            .map { it as AbcAppItem }.filter { it.packageName == packageName }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
