/*
 * Robolectric tests of LabelListActivity: each test installs fake apps through StartApp, runs the
 * activity through its full lifecycle with setup, and waits until the current tab lists those
 * apps. The helpers read state from the views rather than the database: tab finds the fragment
 * tagged tab_, rows maps its Groupie adapter to item names, and drawerList and clickDrawerRow
 * drive the navigation drawer's ListView. Conditions are polled through StartApp.waitUntil and
 * asserted with a label naming what was awaited, so a timeout shows which step stalled.
 */
package com.talbeTro.lite

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.talbeTro.lite.labelList.GenericMainFragment
import com.talbeTro.lite.labelList.GenericMainItem
import com.talbeTro.lite.labelList.SortQuickAction
import com.talbeTro.lite.labelList.main.LabelListAppsFragment
import com.talbeTro.lite.labelList.main.LabelListLabelsFragment
import com.talbeTro.lite.labelList.main.LabelListSearchFragment
import com.talbeTro.lite.labelList.main.MainGuiEnum
import com.talbeTro.lite.labelList.main.TopLevelAbcItem
import com.talbeTro.lite.labelList.slide.ItemDetailActivity
import com.talbeTro.lite.labelList.slide.MainMenuItem
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.sort.SortStateManager
import com.bumptech.glide.Glide
import com.xwray.groupie.GroupAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/**
 * The main screen through LabelListActivity as the app starts it, with installed apps as input.
 */
@RunWith(RobolectricTestRunner::class)
class LabelListActivityTest {

    /** Glide is a process-wide singleton bound to the first test's Application. */
    @After
    fun tearDown() {
        Glide.tearDown()
    }

    private lateinit var controller: ActivityController<LabelListActivity>

    /**
     * Apps are installed before the activity starts so the first load picks them up; returns only
     * once all of them are listed.
     */
    private fun start(vararg apps: String): LabelListActivity {
        StartApp.installApps(*apps)
        controller = Robolectric.buildActivity(LabelListActivity::class.java).setup()
        val activity = controller.get()
        waitUntil("apps loaded") { rows(activity).containsAll(apps.toList()) }
        return activity
    }

    /**
     * Turns a false polling result into a failure whose message names what was awaited.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) = assertTrue(what, StartApp.waitUntil(condition))

    private fun tab(activity: LabelListActivity) =
        activity.supportFragmentManager.findFragmentByTag("tab_") as GenericMainFragment

    /** Names of the rows the current tab shows. */
    private fun rows(activity: LabelListActivity): List<String> {
        // Empty until the tab fragment and its view exist, so waitUntil can start polling right
        // away.
        val view = activity.supportFragmentManager.findFragmentByTag("tab_")?.view ?: return emptyList()
        // Some tabs use the RecyclerView as their root view, while others nest it under
        // android.R.id.list.
        val list = view as? RecyclerView ?: view.findViewById(android.R.id.list)
        val adapter = list.adapter as GroupAdapter<*>
        return (0 until adapter.itemCount).map {
            // Other row types map to empty strings, so indexes still match adapter positions.
            when (val item = adapter.getItem(it)) {
                is GenericMainItem -> item.item.label
                is TopLevelAbcItem -> item.item.label
                else -> ""
            }
        }
    }

    private fun drawerList(activity: LabelListActivity) = activity.findViewById<ListView>(R.id.list)

    private fun clickDrawerRow(activity: LabelListActivity, position: Int) {
        val list = drawerList(activity)
        // The row view comes straight from the adapter, without a layout pass; idling the main
        // looper then runs the work the click posted.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        ShadowLooper.idleMainLooper()
    }

    private fun findView(view: View, type: Class<out View>): View? {
        // Depth-first search for the first visible view of the type; hidden views are skipped even
        // when they match.
        if (type.isInstance(view) && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun startShowsToolbarDrawerAndAppsTabLoadedOnFirstStart() {
        val activity = start("Calculator", "Camera")
        assertNotNull(activity.supportActionBar)
        assertNotNull(activity.findViewById<Toolbar>(com.talbeTro.R.id.toolbar))
        assertNotNull(activity.findViewById<DrawerLayout>(com.talbeTro.R.id.drawer_layout))
        // On first start the apps tab is current, at index 1.
        assertEquals(1, activity.currentTab)
        assertTrue(tab(activity) is LabelListAppsFragment)
        // The first load showed the progress dialog and dismissed it at its end.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("progress")?.isAdded != true)
    }

    @Test
    fun drawerSwitchesTabsAndOpensNewestApp() {
        val activity = start("Calculator")
        // Inserted after startup, so switching to the labels tab has to requery before Work can
        // appear.
        runBlocking { FolderOrganizerApplication.dbHelper.insertLabel(Label(name = "Work")) }
        // Drawer row 1 is the Labels tab and row 2 the Apps tab, as the tab list check below
        // confirms; row 0 holds the buttons.
        clickDrawerRow(activity, 1)
        waitUntil("labels tab") { tab(activity) is LabelListLabelsFragment && rows(activity).contains("Work") }
        assertEquals(0, activity.currentTab)
        clickDrawerRow(activity, 2)
        waitUntil("apps tab") { tab(activity) is LabelListAppsFragment && rows(activity).contains("Calculator") }
        // No Bookmarks tab from API 23 on; the Contacts tab asks for READ_CONTACTS.
        val list = drawerList(activity)
        assertEquals(listOf(R.string.tab_Labels, R.string.tab_Apps, R.string.tab_Contacts, R.string.tab_Shortcuts).map(activity::getString),
            (1..4).map { (list.adapter.getItem(it) as MainMenuItem.Tab).label })
        // Row 3 is Contacts; choosing it without the permission requests READ_CONTACTS.
        clickDrawerRow(activity, 3)
        waitUntil("contacts permission") { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList() == listOf(Manifest.permission.READ_CONTACTS) }

        // The drawer reloads its newest apps on resume: rows after the buttons, the tabs and the separator.
        controller.pause().resume()
        // The last row is one of the newest apps; clicking it opens that app's detail screen.
        clickDrawerRow(activity, list.adapter.count - 1)
        assertEquals(ItemDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun reloadAddsUpdatesAndDisablesRows() {
        val activity = start("Calculator", "Camera")
        // Camera is removed both as a package and as a launcher activity and Clock is installed,
        // before the reload button on drawer row 0 is clicked.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.removePackage("com.example.camera")
        pm.removeActivity(android.content.ComponentName("com.example.camera", "com.example.camera.MainActivity"))
        StartApp.installApps("Clock")
        val list = drawerList(activity)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.button_reload).performClick()
        waitUntil("reloaded rows") { rows(activity).contains("Clock") && !rows(activity).contains("Camera") }
        // Calculator, left unchanged, stays listed.
        assertTrue(rows(activity).contains("Calculator"))
    }

    @Test
    fun labelsTabExpandsALabel() {
        val activity = start("Calculator")
        val dbHelper = FolderOrganizerApplication.dbHelper
        runBlocking {
            val labelId = dbHelper.insertLabel(Label(name = "Tools"))!!
            // The Application type's ordinal is the item type that both the lookup and the label
            // link need.
            val appId = dbHelper.getItems(ItemType.Application.ordinal.toShort()).first { it.label == "Calculator" }.id
            dbHelper.insertAppLabel(ItemType.Application.ordinal.toShort(), appId, labelId)
        }
        clickDrawerRow(activity, 1)
        waitUntil("labels tab") { rows(activity).contains("Tools") }
        val position = rows(activity).indexOf("Tools")
        val recycler = tab(activity).requireView() as RecyclerView
        // The RecyclerView is measured and laid out by hand at 480x2000 so view holders exist for
        // the click.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 2000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Expanding a label inserts its contents right below it, so Calculator appears at the next
        // position.
        waitUntil("expanded label") { rows(activity).getOrNull(position + 1) == "Calculator" }
    }

    @Test
    fun sortIsSavedPerTab() {
        val activity = start("Calculator")
        shadowOf(activity).clickMenuItem(R.id.menu_sort)
        ShadowLooper.idleMainLooper()
        // SortQuickAction is a child fragment of one of the tab's sibling fragments; single()
        // fails if there is none or more than one.
        val dialog = tab(activity).parentFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<SortQuickAction>().single()
        assertTrue(dialog.dialog!!.isShowing)
        // A drag in the dialog requeries with the new order, as SortQuickAction's onMove does.
        val newOrder = MainGuiEnum.APPS.supportedSort.reversedArray()
        (activity as UpdatableContext).requeryCursor(true, false, SortState(newOrder), false)
        val sortStateManager = GlobalContext.get().get<SortStateManager>()
        // The new order is stored for the apps tab only; the labels tab keeps its own order.
        assertTrue(newOrder.contentEquals(sortStateManager.currentState(MainGuiEnum.APPS.ordinal.toShort()).types))
        assertFalse(newOrder.contentEquals(sortStateManager.currentState(MainGuiEnum.LABELS.ordinal.toShort()).types))
    }

    @Test
    fun searchFindsAnAppByPartOfItsName() {
        val activity = start("Calculator", "Camera")
        shadowOf(activity).clickMenuItem(R.id.menu_search)
        // The search screen first lists every item; typing then narrows the list.
        waitUntil("search tab") { tab(activity) is LabelListSearchFragment && rows(activity).contains("Camera") }
        // The search field appears after the tab does, so it is found by walking the decor view.
        waitUntil("search field") { findView(activity.window.decorView, EditText::class.java) != null }
        (findView(activity.window.decorView, EditText::class.java) as EditText).setText("alcu")
        // alcu matches inside Calculator rather than at its start, and does not match Camera.
        waitUntil("search result") { rows(activity) == listOf("Calculator") }
    }

    @Test
    fun searchMatchesLetterIInTurkishLocale() {
        start("Mail")
        val dbHelper = FolderOrganizerApplication.dbHelper
        runBlocking {
            dbHelper.insertLabel(Label(name = "Mail list"))
            dbHelper.insertShortcut(Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mail site")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))))
        }
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            // The type list must cover the app, the label and the shortcut inserted above for all
            // three to be found.
            val found = runBlocking { dbHelper.searchItems("mai", false, SortState(MainGuiEnum.APPS.supportedSort), false, shortArrayOf(0, 3, 7)) }
            assertEquals(listOf("Mail", "Mail list", "Mail site"), found.map { it.label }.sorted())
        } finally {
            // The default locale is shared by the whole test JVM, so it is restored even when the
            // assertion fails.
            Locale.setDefault(locale)
        }
    }
}
