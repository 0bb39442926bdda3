/*
 * Drives the settings screen the way a user reaches it, from the main screen's menu, and checks
 * what each preference changes outside the screen: component states, night mode, saved colours,
 * widget views and item order. setUp captures the intent the menu starts and builds the settings
 * activity from it, so every test works on the same PreferencesFromXml fragment. The tests share
 * the app's default SharedPreferences and its database helper. Dialogs opened by a preference are
 * shown as fragments, so the main looper must be idled before they can be found and after their
 * buttons are pressed.
 */
package com.talbeTro.lite.preferences

import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.label.LabelWidgetConfigure
import com.talbeTro.lite.appwidget.label.LabelWidgetProvider
import com.talbeTro.lite.appwidget.skin.ui.SkinInfo
import com.talbeTro.lite.appwidget.small.SmallWidgetProvider
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.sort.SortStateManager
import com.talbeTro.lite.StartApp
import com.talbeTro.lite.StartApp.Companion.views
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.labelList.GenericMainItem
import com.talbeTro.lite.shortcut.LabelShortcut
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen, opened from the main screen's menu.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same default preferences file the settings fragment writes to, so the tests can read
     * back what a click stored.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Both lateinit fields are set in setUp before any test runs.
     */
    private lateinit var settings: MySettingsActivity
    private lateinit var fragment: PreferencesFromXml

    @Before
    fun setUp() {
        val main = Robolectric.buildActivity(LabelListActivity::class.java).setup()
        // Clicking the menu item only records the start on the shadow app; nothing is launched
        // until the test builds the activity below.
        shadowOf(main.get()).clickMenuItem(R.id.preferneces)
        val intent = shadowOf(app).nextStartedActivity
        // Only the settings screen is under test from here on.
        main.pause().stop().destroy()
        // The assertion fails early if the menu item stops opening the settings screen, before any
        // preference lookup can fail on a cast.
        assertEquals(MySettingsActivity::class.java.name, intent.component!!.className)
        settings = Robolectric.buildActivity(MySettingsActivity::class.java, intent).setup().get()
        // The preference fragment is hosted at android.R.id.content, so a different container or
        // fragment class fails this cast.
        fragment = settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferencesFromXml
    }

    /**
     * AppCompatDelegate's default night mode is process-wide static state, so the black-theme test
     * would leak night mode into later tests without this reset.
     */
    @After
    fun tearDown() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    // Unticking a widget kind disables its provider.
    @Test
    fun widgetKindOffDisablesProvider() {
        // The click flips the widget preference, and the assertion expects the provider disabled
        // afterwards, so the preference must start ticked.
        pref("WIDGET_4_1").performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, SmallWidgetProvider::class.java)))
    }

    // The black theme switches night mode on.
    @Test
    fun blackThemeSwitchesNightMode() {
        pref("useBlackTheme").performClick()
        // Both the stored boolean and the static night mode are checked, because the preference
        // could be saved without its listener switching the theme.
        assertEquals(true, prefs.getBoolean("useBlackTheme", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    // A folder skin colour typed in the skin dialog is saved.
    @Test
    fun folderSkinColourSaved() {
        pref("folderSkin").performClick()
        val dialog = dialog("FolderSkinDialogCreator")
        // The colour is typed into the first EditText found under the dialog's decor view.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText("ff112233")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Without this idle, the positive button's work is still queued and the preference would
        // read as null.
        idle()
        assertEquals("ff112233", prefs.getString("FOLDER_TITLE_COLOR", null))
        // The colour only reaches the popup once the folder skin is turned on.
        pref("FOLDER_USE_SKIN").performClick()
        val labelId = runBlocking { FolderOrganizerApplication.dbHelper.insertLabel(Label(name = "Work")) }!!
        val popup = Robolectric.buildActivity(LabelShortcut::class.java, Intent().putExtra(LabelShortcut.EXTRA_LABEL_ID, labelId)).setup().get()
        // 0xff112233 is a Long literal because it exceeds Int.MAX_VALUE; toInt keeps the bit
        // pattern as the negative Int the GradientDrawable stores for that colour.
        assertEquals(0xff112233.toInt(), (popup.findViewById<View>(R.id.titleLayout).background as GradientDrawable).colors!![0])
    }

    // Choosing a widget theme stores it and redraws the widgets.
    @Test
    fun skinChosenAndWidgetsRedrawn() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val labelId = runBlocking { FolderOrganizerApplication.dbHelper.insertLabel(Label(name = "Work")) }!!
        val widgetId = manager.createWidget(LabelWidgetProvider::class.java, R.layout.appwidget_provider_ics)
        // The label's item, read back with getItemCursor, is what the configure activity binds to
        // the new widget below.
        val item = runBlocking { FolderOrganizerApplication.dbHelper.getItemCursor(3, labelId) }!!
        Robolectric.buildActivity(LabelWidgetConfigure::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
            .onItemSelected(item, ItemType.Label, true)
        // With views recreated on every update, getViewFor returns a new object after each redraw,
        // so the identity check at the end can detect it.
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val before = manager.getViewFor(widgetId)
        // Storing some other theme first means the chosen skin is a real change, so the equality
        // checks below cannot pass on the old value.
        prefs.edit().putString("defaultHomeTheme", "Gone").apply()

        pref("defaultHomeTheme").performClick()
        val dialog = dialog("ChooseHomeThemeDialog")
        // The first listed skin (the assets' IceCream; Robolectric lists asset folders by their files' paths).
        val chosen = (dialog.listView.adapter.getItem(0) as SkinInfo).name
        dialog.listView.performItemClick(null, 0, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the dialog's save and the widget update it triggers.
        idle()

        assertEquals(chosen, prefs.getString("defaultHomeTheme", null))
        assertEquals(chosen, pref("defaultHomeTheme").summary)
        // Widget updates may finish off the main thread, so the test polls until the view object
        // differs from the one taken before the change.
        waitFor { manager.getViewFor(widgetId) !== before }
    }

    // Moving a sort type up in the default sort dialog saves the new order.
    @Test
    fun defaultSortOrderSaved() {
        // Zulu is starred: name first lists it last, starred first lists it first ("Labels" is this app).
        StartApp.installApps("Alpha", "Zulu")
        val db = FolderOrganizerApplication.dbHelper
        val first = Robolectric.buildActivity(LabelListActivity::class.java).setup().get()
        waitFor { appRows(first) == listOf("Alpha", "Labels", "Zulu") }
        // The star is set only after the first screen has shown the name order, so the later order
        // can only come from the new sort setting.
        runBlocking { db.updateStarred(0, db.getItems(0.toShort()).first { it.label == "Zulu" }.id, true) }
        // A SortStateManager over the shared preferences reads the same sort types the dialog
        // saves.
        val manager = SortStateManager(prefs)
        val old = manager.currentSortTypesArray
        pref("defaultSortOrder").performClick()
        val dialog = dialog("SortDialog")
        val list = dialog.listView
        // Pressing up on row 1 swaps it with row 0: an order [a, b, c] becomes [b, a, c], which
        // the assertion below rebuilds from old.
        list.adapter.getView(1, null, list).findViewById<View>(com.talbeTro.R.id.upButton).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(old[1], old[0]) + old.drop(2), manager.currentSortTypesArray.toList())
        val apps = Robolectric.buildActivity(LabelListActivity::class.java).setup().get()
        // A new main screen must list the starred Zulu first, proving the saved order is used when
        // the list loads.
        waitFor { appRows(apps) == listOf("Zulu", "Alpha", "Labels") }
    }

    /**
     * The non-null assertion makes a missing key fail right here with a NullPointerException.
     */
    private fun pref(key: String) = fragment.findPreference<Preference>(key)!!

    private fun dialog(tag: String): AlertDialog {
        // Dialog fragments are added through a pending transaction, so the looper is idled first
        // or findFragmentByTag returns null.
        idle()
        return (settings.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }


    /** The Apps tab's rows, as LabelListActivityTest reads them. */
    private fun appRows(main: LabelListActivity) = (main.supportFragmentManager.findFragmentByTag("tab_")?.view?.findViewById<RecyclerView>(android.R.id.list)
        ?.adapter as? GroupAdapter<*>)?.let { a -> (0 until a.itemCount).map { (a.getItem(it) as GenericMainItem).item.label } }

    /**
     * Runs every task already queued on the main looper, which delivers posted clicks, fragment
     * transactions and results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
