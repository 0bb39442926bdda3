/*
 * Tests the per-item actions against one fake launcher app, com.example.notes, which setUp
 * registers. The actions are the detail pane's label toggle, the detail screen, new, edit, rename,
 * delete and share dialogs, a new shortcut and bookmark starring. setUp waits for the first load
 * and for its progress dialog to go, so tests do not race that reload. Each action starts from a
 * menu click or AbcContextMenuManager.onContextItemSelected. The dialog fragment is then found by
 * tag after idling, a button is pressed, and the result is read back from dbHelper under
 * runBlocking. Fragment lookup also searches child fragment managers, so a dialog shown from
 * inside another fragment is found too.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.ChooseLabelListAdapter
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.StartApp.Companion.views
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.labelList.slide.ItemDetailActivity
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The item actions from the main screen (and ItemDetailActivity for the detail screen), as the app
 * starts them.
 */
@RunWith(RobolectricTestRunner::class)
class ItemActionsTest {
    private lateinit var activity: LabelListActivity
    private lateinit var dbHelper: DatabaseHelperBasic
    private var appId = 0L

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The app has a single launcher activity, which setUp's reload turns into the one app
        // item.
        val component = ComponentName("com.example.notes", "com.example.notes.Main")
        shadowOf(app.packageManager).apply {
            val info = addActivityIfNotPresent(component)
            info.nonLocalizedLabel = "Notes"
            // The reload reads the install and update dates from these paths.
            info.applicationInfo.apply {
                nonLocalizedLabel = "Notes"
                // The test app's own paths are used, so these files exist and can be read.
                dataDir = app.dataDir.path; sourceDir = app.packageCodePath; publicSourceDir = app.packageCodePath
            }
            // The edited info is written back so that later lookups return these labels and paths.
            addOrUpdateActivity(info)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
        activity = Robolectric.buildActivity(LabelListActivity::class.java).setup().get()
        dbHelper = FolderOrganizerApplication.dbHelper
        // The first load ends when its progress dialog closes; its requery reloads the detail pane.
        waitFor { apps().isNotEmpty() && activity.supportFragmentManager.findFragmentByTag("progress") == null }
        // Every test works on this one app's database id.
        appId = apps().first().id
    }

    // The detail pane puts the app in a label and takes it out again.
    @Test
    fun detailPaneTogglesLabelOfItem() {
        // The label is inserted after the first load, so the detail pane lists it as soon as it is
        // shown.
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Work")) }!!
        activity.showDetail(0, appId)
        idle()
        val list = views(activity.window.decorView).filterIsInstance<ListView>()
                .first { it.adapter is ChooseLabelListAdapter }
        // first throws if the new label has no row, which fails the test here.
        val row = (0 until list.count).first { (list.adapter.getItem(it) as com.talbeTro.lite.AppLabelBinding).labelId == labelId }

        val shown = list.adapter
        // A null view is passed; the click is identified by position alone.
        list.performItemClick(null, row, 0)
        // The click's work ends with the pane reloaded (a new adapter); clicking before that races it.
        waitFor { labelsOfApp().contains(labelId) && list.adapter !== shown }
        assertEquals("Work", runBlocking { dbHelper.getLabelListString(0, appId) })

        list.performItemClick(null, row, 0)
        // A second click on the same row removes the label from the app again.
        waitFor { !labelsOfApp().contains(labelId) }
    }

    // The detail screen shows the item and offers a new label.
    @Test
    fun detailActivityShowsItem() {
        val intent = Intent(activity, ItemDetailActivity::class.java)
                .putExtra("type", 0.toShort()).putExtra("id", appId)
        val detail = Robolectric.buildActivity(ItemDetailActivity::class.java, intent).setup().get()
        // The title is filled in asynchronously, so the test waits for it to be non-empty before
        // comparing.
        waitFor { detail.findViewById<TextView>(com.talbeTro.R.id.detail_title).text.isNotEmpty() }
        assertEquals(apps().first().label, detail.findViewById<TextView>(com.talbeTro.R.id.detail_title).text.toString())

        detail.findViewById<View>(com.talbeTro.R.id.new_label_text).performClick()
        idle()
        // The new label action opens the same "edit" dialog used in newAndEditLabel.
        assertNotNull(detail.supportFragmentManager.findFragmentByTag("edit"))
    }

    // Menu new_label creates a dynamic label; EDIT renames it.
    @Test
    fun newAndEditLabel() {
        shadowOf(activity).clickMenuItem(R.id.new_label)
        var dialog = dialog(activity, "edit")
        dialog.findViewById<TextView>(R.id.text_entry_edit).text = "Travel"
        // The assertion below ties ticking the first check box to the label being stored as not
        // static.
        views(dialog.window!!.decorView).filterIsInstance<CheckBox>().first().isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog closes only when the name is accepted.
        assertFalse(dialog.isShowing)
        val label = runBlocking { dbHelper.getItems(3.toShort()) }.first { it.label == "Travel" }
        assertFalse(runBlocking { dbHelper.isStaticLabel(label.id) })

        // EDIT reopens the "edit" dialog with the current name filled in, as the next assertion
        // checks.
        AbcContextMenuManager.onContextItemSelected(label, AbcContextMenuManager.EDIT, activity)
        dialog = dialog(activity, "edit")
        assertEquals("Travel", dialog.findViewById<TextView>(R.id.text_entry_edit).text.toString())
        dialog.findViewById<TextView>(R.id.text_entry_edit).text = "Trips"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Trips", runBlocking { dbHelper.getLabelName(label.id) })
    }

    // Error paths: an empty name and a name already used are refused, the dialog stays open.
    @Test
    fun newLabelRefusesEmptyOrUsedName() {
        runBlocking { dbHelper.insertLabel(Label(name = "Work")) }
        shadowOf(activity).clickMenuItem(R.id.new_label)
        val dialog = dialog(activity, "edit")
        val name = dialog.findViewById<TextView>(R.id.text_entry_edit)

        // A name made only of spaces must be refused as empty.
        name.text = "  "
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The check runs within the click itself, so no idling is needed before the dialog is
        // still showing.
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.label_name_empty), name.error.toString())

        name.text = "Work"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.label_name_already_used), name.error.toString())
        // The refused duplicate must not have added a second label called Work.
        assertEquals(1, runBlocking { dbHelper.getItems(3.toShort()) }.count { it.label == "Work" })
    }

    // Delete shortcut: the CREATE_SHORTCUT chooser's result is stored, then deleted.
    @Test
    fun newShortcutThenDelete() {
        shadowOf(activity).clickMenuItem(R.id.new_shortcut)
        val started = shadowOf(activity).nextStartedActivityForResult
        // 12345 is the request code the new shortcut menu item uses.
        assertEquals(12345, started.requestCode)
        // The started intent is a chooser that carries the CREATE_SHORTCUT intent in EXTRA_INTENT.
        val chosen = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, chosen.action)

        val result = Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example site")
        // The shortcut data comes back as if the chosen app had answered, with its intent and name
        // as extras.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        val shortcut = runBlocking { dbHelper.getItems(7.toShort()) }.single { it.label == "Example site" }

        // DELETE_SHORTCUT deletes nothing until its confirmation dialog's positive button is
        // pressed.
        AbcContextMenuManager.onContextItemSelected(shortcut, AbcContextMenuManager.DELETE_SHORTCUT, activity)
        dialog(activity, "ConfirmDeleteShortcutDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(runBlocking { dbHelper.getItems(7.toShort()) }.none { it.label == "Example site" })
    }

    // Rename and reset an app, delete a label after confirmation.
    @Test
    fun renameResetAndDeleteLabel() {
        // This is the app's label as loaded from the package manager, which the reset must
        // restore.
        val original = item(0, appId).label
        AbcContextMenuManager.onContextItemSelected(item(0, appId), AbcContextMenuManager.RENAME, activity)
        var dialog = dialog(activity, "renameDialog")
        dialog.findViewById<TextView>(R.id.text_entry_edit).text = "My notes"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("My notes", item(0, appId).label)

        AbcContextMenuManager.onContextItemSelected(item(0, appId), AbcContextMenuManager.RENAME, activity)
        dialog = dialog(activity, "renameDialog")
        // The neutral button resets the app to its original name.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(original, item(0, appId).label)

        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Old")) }!!
        AbcContextMenuManager.onContextItemSelected(item(3, labelId), AbcContextMenuManager.DELETE, activity)
        dialog(activity, "ConfirmDeleteDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A null name means that the label row is gone.
        assertNull(runBlocking { dbHelper.getLabelName(labelId) })
    }

    // Sharing an app sends its name and store link through an ACTION_SEND chooser.
    @Test
    fun shareApp() {
        AbcContextMenuManager.onContextItemSelected(item(0, appId), AbcContextMenuManager.SHARE, activity)
        dialog(activity, "shareDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        assertTrue(text, text.startsWith(item(0, appId).label))
        // The shared text must start with the app's current label and contain the package's id=
        // link part.
        assertTrue(text, text.contains("id=com.example.notes"))
    }

    // A bookmark of the browser's provider is starred only when starred here, not when visited once.
    @Test
    fun bookmarkVisitedOnceIsNotStarred() {
        // The provider is registered under the "browser" authority. item(1, 5) then reads the
        // bookmark with id 5 from it.
        Robolectric.buildContentProvider(Browser::class.java).create("browser")
        assertFalse(item(1, 5).isStarred)
    }

    /** The browser's bookmarks provider below API 23, holding one bookmark visited once. */
    class Browser : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any?>(5L, "Example", null, 1, "http://example.com/", 1, 1, 0L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun apps(): List<BaseItem> = runBlocking { dbHelper.getItems(0.toShort()) }
            .filter { (it as com.talbeTro.lite.db.AbcAppItem).packageName == "com.example.notes" }

    /**
     * Returns the ids of the labels the app is in, which the toggle test checks for the new label.
     */
    private fun labelsOfApp() = runBlocking { dbHelper.getItemLabels(appId, 0) }

    private fun item(type: Short, id: Long) = runBlocking { dbHelper.getItemCursor(type, id) }!!

    private fun dialog(host: FragmentActivity, tag: String): AlertDialog {
        idle()
        // Fragments are searched recursively first; if none has the tag, the top-level
        // findFragmentByTag lookup is used.
        val fragment = findFragment(host.supportFragmentManager.fragments, tag) ?: host.supportFragmentManager.findFragmentByTag(tag)
        return (fragment as DialogFragment).dialog as AlertDialog
    }

    private fun findFragment(fragments: List<Fragment>, tag: String): Fragment? {
        for (f in fragments) {
            if (f.tag == tag) return f
            // The search is depth first and returns the first fragment with a matching tag.
            findFragment(f.childFragmentManager.fragments, tag)?.let { return it }
        }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
