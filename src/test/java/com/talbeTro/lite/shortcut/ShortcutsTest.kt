/*
 * Checks the small activities that launch stored items, and the two shortcut creators, end to end
 * on a device with one installed app. setUp installs the app, lets the main screen load it into
 * the database, and keeps its AbcAppItem for the tests. The launcher activities are built straight
 * from intents carrying the extras they read, and launch returns whatever each one started. The
 * creators show chooser dialogs as fragments: pick idles the looper, taps the matching row and
 * returns the result the host activity set. The popup test goes on from a created shortcut to
 * tapping its item, which ties the creator's output to the popup and to the launch counter in the
 * database.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.StartApp
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Launching items by type, the label shortcut and its popup, the item shortcut.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken from the application after the main screen has started, so it is the same helper that
     * screen filled with the installed app.
     */
    private lateinit var dbHelper: DatabaseHelperBasic
    private lateinit var notes: AbcAppItem

    @Before
    fun setUp() {
        StartApp.installApps("Notes")
        // The main screen's first start loads the installed apps.
        Robolectric.buildActivity(LabelListActivity::class.java).setup()
        dbHelper = FolderOrganizerApplication.getDbHelper()
        waitFor { apps().isNotEmpty() }
        notes = apps().first()
        // Clearing the queue of started activities means nextStartedActivity in the tests only
        // sees starts the test itself caused.
        shadowOf(app).clearNextStartedActivities()
    }

    // Each launch activity starts what its extras name.
    @Test
    fun launchActivitiesStartWhatTheItemNames() {
        // The PACKAGE and NAME extras become the started component's package and class.
        var started = launch(LaunchAppActivity::class.java, Intent().putExtra("PACKAGE", "com.example.notes").putExtra("NAME", "com.example.notes.MainActivity"))
        assertEquals(ComponentName("com.example.notes", "com.example.notes.MainActivity"), started.component)

        val stored = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))
        // The stored intent travels as a URI string from toUri(0), and the started intent's action
        // and data show it was parsed back intact.
        started = launch(LaunchShortcutActivity::class.java, Intent().putExtra("SHORTCUT_ID", 5L).putExtra("INTENT_URI", stored.toUri(0)))
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://example.com/", started.dataString)

        started = launch(LaunchDirectCallActivity::class.java, Intent().setData(Uri.parse("tel:555")))
        assertEquals("tel:555", started.dataString)
        assertTrue(started.component!!.className.endsWith("DirectCallActivity"))

        // The contact id ends up as the last path segment of the viewed URI.
        started = launch(LaunchContactActivity::class.java, Intent().putExtra("id", 7L))
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.endsWith("/7"))

        val inner = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/"))
        started = launch(LaunchIntentActivity::class.java, Intent().putExtra("intentToLaunch", inner))
        assertEquals("http://example.org/", started.dataString)

        // A stored intent whose app is gone shows the error instead.
        shadowOf(app).checkActivities(true)
        // checkActivities(true), set just above, makes startActivity fail for intents no installed
        // activity resolves, so starting this app that is not installed fails and the activity
        // shows the error toast.
        Robolectric.buildActivity(LaunchIntentActivity::class.java, Intent(app, LaunchIntentActivity::class.java)
            .putExtra("intentToLaunch", Intent().setClassName("com.example.gone", "com.example.gone.Main"))).setup()
        assertEquals(app.getString(R.string.error_while_launching_activity), ShadowToast.getTextOfLatestToast())
    }

    // A label shortcut made through ShortcutCreator opens the popup with the label's
    // items; tapping the app starts it and counts the launch.
    @Test
    fun labelShortcutOpensPopupAndLaunchesItem() {
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Work")) }!!
        // Linking the app to the label gives the popup exactly one item to show.
        runBlocking { dbHelper.insertAppLabel(0, notes.id, labelId) }

        val creator = Robolectric.buildActivity(ShortcutCreator::class.java).setup().get()
        // The parent chooser lists items, and the row whose BaseItem id is the label's is the one
        // tapped.
        val result = pick(creator, "ChooseAbcShortcutParentDialogCreator") { (it as BaseItem).id == labelId }
        assertEquals(Activity.RESULT_OK, shadowOf(creator).resultCode)
        assertEquals("Work", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))
        // The shortcut intent is the one a launcher would keep and start later, so the popup below
        // is built from it unchanged.
        val shortcut = result.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)!!
        assertEquals(LabelShortcut::class.java.name, shortcut.component!!.className)

        val popup = Robolectric.buildActivity(LabelShortcut::class.java, shortcut).setup().get()
        val recycler = popup.findViewById<RecyclerView>(com.talbeTro.R.id.recycler)
        assertTrue(recycler.layoutManager is GridLayoutManager)
        // Idle first so the popup's item load reaches the adapter.
        idle()
        // Measuring and laying out the recycler at a fixed 1000 by 1000 makes it create its child
        // views, so getChildAt(0) returns the app's cell.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 1000)
        assertEquals(1, recycler.adapter!!.itemCount)
        val cell = recycler.getChildAt(0)
        assertEquals(notes.label, cell.findViewById<TextView>(com.talbeTro.R.id.text).text.toString())

        // The count is read from the item loaded in setUp, before the tap adds a launch.
        val launchesBefore = notes.launchCount
        cell.performClick()
        assertEquals(ComponentName("com.example.notes", "com.example.notes.MainActivity"), shadowOf(app).nextStartedActivity.component)
        // The launch is counted asynchronously, so the test polls the database rather than reading
        // it once.
        waitFor { apps().first().launchCount == launchesBefore + 1 }
        assertTrue(popup.isFinishing)
    }

    // A recorded launch of an app, a label or a stored shortcut reads back as its time in ms.
    @Test
    fun launchesRecordTimeOfLastUse() {
        // Taking 2 s off the start time gives slack, so the check only requires each lastUse to be
        // recent; a value kept in seconds would be about a thousandth of this millisecond bound
        // and would fail.
        val before = System.currentTimeMillis() - 2000
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Work")) }!!
        runBlocking {
            // Adding the shortcut gives the type-7 list the single item that addShortcutLaunch and
            // the read-back below expect.
            dbHelper.insertShortcut(Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Site")
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))))
            dbHelper.addLaunch("com.example.notes", "com.example.notes.MainActivity")
            dbHelper.addLaunch(labelId)
            dbHelper.addShortcutLaunch(dbHelper.getItems(7.toShort()).single().id)
        }
        // Each item is read back fresh after the launches, one of each kind: the app, the label
        // and the stored shortcut.
        val used = listOf(apps().first(), runBlocking { dbHelper.getItemCursor(3, labelId) }!!,
                runBlocking { dbHelper.getItems(7.toShort()) }.single())
        assertEquals(listOf(true, true, true), used.map { it.lastUse >= before })
    }

    // An item shortcut through ItemShortcutCreator targets LaunchAppActivity for the app.
    @Test
    fun itemShortcutLaunchesApp() {
        val creator = Robolectric.buildActivity(ItemShortcutCreator::class.java).setup().get()
        idle()
        // ItemShortcutCreator first shows a type picker, and only after a type is tapped does the
        // parent chooser appear.
        val typePicker = (creator.supportFragmentManager.findFragmentByTag("ChooseAbcShortcutDialogCreator") as DialogFragment).dialog as AlertDialog
        // Row 0 of the type picker leads to a list that contains the installed app, which pick
        // then finds by id.
        typePicker.listView.performItemClick(null, 0, 0)
        val result = pick(creator, "ChooseAbcShortcutParentDialogCreator") { (it as BaseItem).id == notes.id }
        assertEquals(notes.label, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))
        val shortcut = result.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)!!
        assertEquals(LaunchAppActivity::class.java.name, shortcut.component!!.className)
        // These are the same PACKAGE and NAME extras LaunchAppActivity reads in the first test, so
        // this shortcut starts the app's main activity.
        assertEquals("com.example.notes", shortcut.getStringExtra("PACKAGE"))
        assertEquals("com.example.notes.MainActivity", shortcut.getStringExtra("NAME"))
    }

    // Back on either chooser cancels it and ends its invisible host without a result.
    @Test
    fun backOnChooserFinishesCreator() {
        val creator = Robolectric.buildActivity(ShortcutCreator::class.java).setup().get()
        val itemCreator = Robolectric.buildActivity(ItemShortcutCreator::class.java).setup().get()
        idle()
        (creator.supportFragmentManager.findFragmentByTag("ChooseAbcShortcutParentDialogCreator") as DialogFragment).dialog!!.onBackPressed()
        (itemCreator.supportFragmentManager.findFragmentByTag("ChooseAbcShortcutDialogCreator") as DialogFragment).dialog!!.onBackPressed()
        idle()
        assertTrue(creator.isFinishing && itemCreator.isFinishing)
        // Only one host's result code is checked; both are checked for finishing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(creator).resultCode)
    }

    /** Taps the row matching [row] in the item chooser shown under [tag]; returns the activity's result. */
    private fun pick(host: FragmentActivity, tag: String, row: (Any) -> Boolean): Intent {
        // The chooser is added through a fragment transaction, so it only exists after the looper
        // runs.
        idle()
        val dialog = (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
        val list = dialog.findViewById<ListView>(com.talbeTro.lite.R.id.list)
        // first throws NoSuchElementException when no row matches, which fails the test at the
        // pick itself.
        val position = (0 until list.count).first { row(list.adapter.getItem(it)) }
        list.performItemClick(null, position, 0)
        // Idling again lets the row click set the host's result.
        idle()
        return shadowOf(host).resultIntent
    }

    private fun launch(activity: Class<out Activity>, intent: Intent): Intent {
        // setClass overwrites any component on the intent, so each extras-only intent is aimed at
        // the activity under test.
        Robolectric.buildActivity(activity, intent.setClass(app, activity)).setup()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Every type-0 item is cast to AbcAppItem, and the list is narrowed to the notes package so
     * other installed items do not count.
     */
    private fun apps(): List<AbcAppItem> = runBlocking { dbHelper.getItems(0.toShort()) }
            .map { it as AbcAppItem }.filter { it.packageName == "com.example.notes" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
