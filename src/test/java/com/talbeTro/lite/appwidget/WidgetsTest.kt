/*
 * Exercises the widget providers and configure activities through Robolectric's shadow
 * AppWidgetManager. Each test creates a widget id and runs a configure activity. It picks the Work
 * label from the configure dialog, then reads the stored options back and checks the RemoteViews
 * rendered by getViewFor. setUp inserts the labels Work and Docs and binds Docs to Work as an item
 * of type 3, which is the type later passed to getItemCursor for labels. Dialogs and clicks are
 * posted, so every helper idles the main looper before it looks up a dialog fragment by tag or
 * reads a result.
 */
package com.talbeTro.lite.appwidget

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.appwidget.fullScreen.FullScreenWidgetConfigure
import com.talbeTro.lite.appwidget.fullScreen.FullScreenWidgetProvider
import com.talbeTro.lite.appwidget.item.ItemWidgetConfigure
import com.talbeTro.lite.appwidget.item.ItemWidgetProvider
import com.talbeTro.lite.appwidget.label.LabelWidgetConfigure
import com.talbeTro.lite.appwidget.label.LabelWidgetProvider
import com.talbeTro.lite.appwidget.large.LargeWidgetConfigure
import com.talbeTro.lite.appwidget.large.LargeWidgetProvider
import com.talbeTro.lite.appwidget.medium.MediumWidgetConfigure
import com.talbeTro.lite.appwidget.medium.MediumWidgetProvider
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetOptionsActivity
import com.talbeTro.lite.appwidget.small.SmallWidgetConfigure
import com.talbeTro.lite.appwidget.small.SmallWidgetProvider
import com.talbeTro.lite.appwidget.tablet.TabletWidgetService
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.shortcut.LabelShortcut
import com.talbeTro.lite.shortcut.LaunchIntentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/**
 * The widgets as the launcher places, configures, draws, opens and deletes them.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * This is the application context that the providers, the preferences and the shadow manager
     * all share.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    private lateinit var dbHelper: DatabaseHelperBasic
    /**
     * Filled in by setUp, so each test uses the ids of the labels it just inserted.
     */
    private var workId = 0L
    private var docsId = 0L

    @Before
    fun setUp() {
        dbHelper = FolderOrganizerApplication.dbHelper
        runBlocking {
            // The !! fails setup at once if insertLabel returns null.
            workId = dbHelper.insertLabel(Label(name = "Work"))!!
            docsId = dbHelper.insertLabel(Label(name = "Docs"))!!
            // This gives Work a child item, Docs, which the grid factory and the fill-in intent
            // test read back.
            dbHelper.insertAppLabel(3, docsId, workId)
        }
    }

    // Each grid kind, configured from its configure activity, stores the label and draws its title.
    @Test
    fun gridWidgetsConfigureAndDraw() {
        // Each triple pairs a provider, its configure activity and the WidgetType that is expected
        // to be stored. configureGrid gives every kind the same scrollable initial layout.
        listOf(
            Triple(SmallWidgetProvider::class.java, SmallWidgetConfigure::class.java, WidgetType.SMALL),
            Triple(MediumWidgetProvider::class.java, MediumWidgetConfigure::class.java, WidgetType.MEDIUM),
            Triple(LargeWidgetProvider::class.java, LargeWidgetConfigure::class.java, WidgetType.LARGE),
            Triple(FullScreenWidgetProvider::class.java, FullScreenWidgetConfigure::class.java, WidgetType.FULL_SCREEN)
        ).forEach { (provider, configure, type) ->
            val widgetId = configureGrid(provider, configure)
            // The label id read back must be the one chosen in pickLabel, which is always Work.
            assertEquals(workId, WidgetOptions.loadLabelId(app, widgetId))
            assertEquals(type, WidgetOptions.getWidgetType(app, widgetId))
            // The title comes from the RemoteViews last applied to the widget, which shows that
            // the provider redrew it after configuration.
            assertEquals("Work", text(widgetId, R.id.label_title))
        }
    }

    // The grid's factory lists the label's items; a cell's fill-in intent, through the
    // template's LaunchIntentActivity, opens the item (here the sub-label's popup).
    @Test
    fun gridFactoryListsItemsAndCellLaunchesItem() {
        // The intent carries the extras the factory is given here: the label, the widget id, the
        // type name, the display flags and the cell layout.
        val intent = Intent(app, TabletWidgetService::class.java)
            .putExtra("labelId", workId)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
            .putExtra("widgetType", WidgetType.SMALL.name)
            .putExtra("showText", true)
            .putExtra("showOptionsInGrid", true)
            .putExtra("cellLayout", R.layout.widget_list_element_normal_text)
        val service = Robolectric.buildService(TabletWidgetService::class.java).create().get()
        val factory = service.onGetViewFactory(intent)
        // The factory loads the label's items in onDataSetChanged, so count is only meaningful
        // after this call.
        factory.onDataSetChanged()
        assertEquals(2, factory.count)

        // The host marks collection cells so that their fill-in intents apply (hidden addFlags).
        val views = factory.getViewAt(1)!!
        // The method is called by reflection because it is not public API. Without the flag, the
        // fill-in tag read below is not set on the cell.
        RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(views, 2)
        // apply inflates the RemoteViews into a real view, with the FrameLayout as its parent.
        val cell = views.apply(app, FrameLayout(app))
        assertEquals("Docs", cell.findViewById<TextView>(R.id.appwidget_text_1).text.toString())

        // The tag key is an internal resource id, so it is read by reflection from the platform's
        // R class.
        val fillInId = Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null)
        val response = cell.getTag(fillInId) as RemoteViews.RemoteResponse
        // mFillIntent is a private field, so isAccessible is set before it is read.
        val fillIn = RemoteViews.RemoteResponse::class.java.getDeclaredField("mFillIntent")
            .apply { isAccessible = true }.get(response) as Intent
        // With flags 0, fillIn keeps the component already set on launch and merges in the cell's
        // extras, as a tap on the cell would.
        val launch = Intent(app, LaunchIntentActivity::class.java).apply { fillIn(fillIn, 0) }
        // create() alone is enough here: the next assertion shows that LaunchIntentActivity has
        // already started its target by then.
        Robolectric.buildActivity(LaunchIntentActivity::class.java, launch).create()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LabelShortcut::class.java.name, started.component!!.className)
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(docsId, started.getLongExtra("com.talbeTro.shortcut.LabelShortcut", -1))
    }

    // The options dialog, opened from the configure dialog, changes the layout the widget is then drawn with.
    // (The options activity's OK path is the same dialog; under Robolectric its redraw of a bound grid drains the
    // shared main looper inside RemoteViewsAdapter, which a launcher process would not.)
    @Test
    fun optionsChangeLayout() {
        // createWidget binds a new widget id to the provider, with this initial layout.
        val widgetId = shadowOf(manager).createWidget(SmallWidgetProvider::class.java, R.layout.widget_provider_scrollable_normal)
        val activity = Robolectric.buildActivity(SmallWidgetConfigure::class.java, configureIntent(widgetId)).setup().get()
        dialog(activity, "configureDialog").findViewById<View>(R.id.options).performClick()
        val options = dialog(activity, "AppWidgetOptionsDialog")
        options.findViewById<View>(R.id.chooseLayoutButton).performClick()
        val list = dialog(activity, "SelectWidgetLayoutDialog").listView
        // The row clicked is this index, so the test relies on the dialog listing
        // WidgetLayout.layouts in that order.
        val bigIcon = WidgetLayout.layouts.indexOf(WidgetLayout.BIG_ICON)
        list.performItemClick(list.adapter.getView(bigIcon, null, list), bigIcon, 0)
        // Idling lets the selection dialog close and deliver the choice to the options dialog
        // before OK is pressed.
        idle()
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A null type makes load read back whatever is stored for the widget.
        assertEquals(WidgetLayout.BIG_ICON, WidgetOptions.load(app, widgetId, null).layout)

        // Picking a label afterwards must keep the layout chosen in the options dialog.
        pickLabel(activity)
        assertEquals(WidgetLayout.BIG_ICON, WidgetOptions.load(app, widgetId, null).layout)
        assertEquals("Work", text(widgetId, R.id.label_title))
    }

    // A widget whose skin and home theme are both gone is still set up, with the default skin and a toast.
    @Test(timeout = 120000)
    fun missingSkinFallsBackToDefault() {
        val widgetId = shadowOf(manager).createWidget(SmallWidgetProvider::class.java, R.layout.widget_provider_scrollable_normal)
        // commit writes synchronously, so the preference is in place before the configure activity
        // reads it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("defaultHomeTheme", "Gone").commit()
        // Together with the home theme above, neither the widget's skin nor the fallback names a
        // skin that exists.
        WidgetOptions.load(app, widgetId, WidgetType.SMALL).apply { skinName = "Gone" }.save(app, widgetId)
        pickLabel(Robolectric.buildActivity(SmallWidgetConfigure::class.java, configureIntent(widgetId)).setup().get())
        assertEquals("Work", text(widgetId, R.id.label_title))
        // The toast is posted, so the looper is idled before the latest toast is read.
        idle()
        assertEquals(app.getString(R.string.Skin_config_not_found), ShadowToast.getTextOfLatestToast())
    }

    // The widget's options screen, resumed again, keeps a single options dialog.
    @Test
    fun optionsScreenKeepsOneDialogOnResume() {
        val widgetId = configureGrid(SmallWidgetProvider::class.java, SmallWidgetConfigure::class.java)
        val options = Robolectric.buildActivity(AppWidgetOptionsActivity::class.java,
            AppWidgetOptionsActivity.creaWidgetOptionsIntent(app, widgetId, WidgetType.SMALL)).setup()
        // pause and resume run onResume a second time, which is where a second options dialog
        // could be added.
        options.pause().resume()
        idle()
        // Exactly one fragment means that the dialog fragment was not added twice.
        assertEquals(1, options.get().supportFragmentManager.fragments.size)
    }

    // The item widget stores the chosen item and draws it; the service redraws it from prefs.
    @Test
    fun itemWidgetConfigureAndDraw() {
        val widgetId = shadowOf(manager).createWidget(ItemWidgetProvider::class.java, R.layout.appwidget_provider_ics)
        val activity = Robolectric.buildActivity(ItemWidgetConfigure::class.java, configureIntent(widgetId)).setup().get()
        // Calling onItemSelected directly skips the item picker UI.
        activity.onItemSelected(labelItem(docsId), ItemType.Label, true)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app)
        // The stored value packs the id and the type as id * 100 + type. For example, docsId 2
        // with type 3 is stored as 203.
        assertEquals(ItemWidgetConfigure.loadItemTypeAndId(widgetId, prefs), docsId * 100 + 3)
        assertEquals("Docs", text(widgetId, R.id.appwidget_text))
    }

    // The label widget stores the label, draws its name and a tap opens the label popup;
    // deleting it (and a grid widget) removes their prefs.
    @Test
    fun labelWidgetConfigureOpenAndDelete() {
        val widgetId = shadowOf(manager).createWidget(LabelWidgetProvider::class.java, R.layout.appwidget_provider_ics)
        val activity = Robolectric.buildActivity(LabelWidgetConfigure::class.java, configureIntent(widgetId)).setup().get()
        activity.onItemSelected(labelItem(workId), ItemType.Label, true)

        assertEquals(workId, LabelWidgetConfigure.loadLabelId(app, widgetId))
        assertEquals("Work", text(widgetId, R.id.appwidget_text))
        // The click fires the pending intent set on R.id.widget, and the shadow application
        // records the activity it starts.
        shadowOf(manager).getViewFor(widgetId).findViewById<View>(R.id.widget).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LabelShortcut::class.java.name, started.component!!.className)
        assertEquals(workId, started.getLongExtra("com.talbeTro.shortcut.LabelShortcut", -1))

        // onDeleted is called directly on the provider instance bound to the widget.
        shadowOf(manager).getAppWidgetProviderFor(widgetId).onDeleted(app, intArrayOf(widgetId))
        // -155 is the value loadLabelId returns once the stored label id is gone.
        assertEquals(-155L, LabelWidgetConfigure.loadLabelId(app, widgetId))

        val gridId = configureGrid(SmallWidgetProvider::class.java, SmallWidgetConfigure::class.java)
        // This time the delete arrives as a broadcast, through onReceive, rather than as a direct
        // onDeleted call.
        shadowOf(manager).getAppWidgetProviderFor(gridId).onReceive(app,
            Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gridId))
        // null means that no label id is stored for the widget any more.
        assertNull(WidgetOptions.loadLabelId(app, gridId))
    }

    // Renaming a label redraws the label widget and the grids showing it.
    @Test
    fun widgetsFollowRename() {
        val gridId = configureGrid(SmallWidgetProvider::class.java, SmallWidgetConfigure::class.java)
        val labelWidgetId = shadowOf(manager).createWidget(LabelWidgetProvider::class.java, R.layout.appwidget_provider_ics)
        Robolectric.buildActivity(LabelWidgetConfigure::class.java, configureIntent(labelWidgetId)).setup().get()
            .onItemSelected(labelItem(workId), ItemType.Label, true)

        // The rename only touches the database. The widgets redraw only when the updater below is
        // called.
        runBlocking { dbHelper.updateItemName(workId, 3, "Jobs") }
        // The updater gets the renamed ids, their type, 3, and false.
        WidgetUpdater.updteAppWidgetOfItem(app, arrayOf(workId), 3, false)
        // waitFor is used because the redraw finishes on background threads.
        waitFor { text(labelWidgetId, R.id.appwidget_text) == "Jobs" && text(gridId, R.id.label_title) == "Jobs" }
    }

    // The widget image provider serves an item's stored PNG under its content URI.
    @Test
    fun imageProviderServesItemPng() {
        // A 4x4 bitmap is encoded as PNG, and its bytes are both stored and expected back.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        runBlocking { dbHelper.updateIcon(docsId, null, png, 3) }
        val uri = ItemTypeDrawable.getDrawableUri(labelItem(docsId))
        // The URI must belong to the widget image provider's authority, or the resolver would not
        // route the read to it.
        assertEquals("com.talbeTro.lite.widget", uri.authority)
        // Read through the descriptor without closing it: closing one needs java.io opened to Robolectric.
        val served = java.io.FileInputStream(app.contentResolver.openFileDescriptor(uri, "r")!!.fileDescriptor).readBytes()
        // The served bytes must equal the stored PNG byte for byte.
        assertArrayEquals(png, served)
    }

    /**
     * Creates a grid widget of the given kind, configures it with Work and returns its id.
     */
    private fun configureGrid(provider: Class<out GenericWidgetProvider>, configure: Class<out GenericWidgetConfigure>): Int {
        val widgetId = shadowOf(manager).createWidget(provider, R.layout.widget_provider_scrollable_normal)
        pickLabel(Robolectric.buildActivity(configure, configureIntent(widgetId)).setup().get())
        return widgetId
    }

    private fun pickLabel(activity: GenericWidgetConfigure) {
        val list = dialog(activity, "configureDialog").findViewById<ListView>(R.id.list)
        // first throws if Work is not among the dialog's rows, which fails the test there.
        val row = (0 until list.count).first { (list.adapter.getItem(it) as BaseItem).id == workId }
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        idle()
        // The configure activity has to set RESULT_OK once a label is picked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /**
     * The intent names no component; buildActivity supplies it.
     */
    private fun configureIntent(widgetId: Int) =
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

    /**
     * Type 3 is the type used here for labels. The !! fails the test if the item is not found.
     */
    private fun labelItem(id: Long): BaseItem = runBlocking { dbHelper.getItemCursor(3, id)!! }

    /**
     * getViewFor returns the view built from the RemoteViews most recently set for the widget.
     */
    private fun text(widgetId: Int, viewId: Int) =
        shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(viewId).text.toString()

    private fun dialog(activity: FragmentActivity, tag: String): AlertDialog {
        idle()
        // The cast fails if the tag names no DialogFragment. Idling first lets a posted show take
        // effect.
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /**
     * Runs every task that is due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
