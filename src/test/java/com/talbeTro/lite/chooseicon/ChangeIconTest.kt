/*
 * Tests icon changes from start to finish. setUp installs two fake launcher apps and starts
 * LabelListActivity so that the app loads them into its database, then waits until both are there.
 * Each test opens SelectIconChooserActivity for an item and clicks one of its rows by id. It then
 * builds the sub-chooser that row started for result, clicks an entry there and passes the
 * sub-chooser's result back with answer. The stored icon is compared as raw bytes from
 * getItemImageSync. Each click and each result is followed by idling the main looper, and database
 * writes made off the main thread are awaited with waitFor.
 */
package com.talbeTro.lite.chooseicon

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.item.ItemWidgetConfigure
import com.talbeTro.lite.appwidget.item.ItemWidgetProvider
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.StartApp.Companion.installApps
import com.talbeTro.lite.StartApp.Companion.views
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * SelectIconChooserActivity started for an item, each row answered with its chooser's result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangeIconTest {
    private lateinit var dbHelper: DatabaseHelperBasic
    private lateinit var main: LabelListActivity

    @Before
    fun setUp() {
        installApps("Kmail", "Globe")
        main = Robolectric.buildActivity(LabelListActivity::class.java).setup().get()
        dbHelper = FolderOrganizerApplication.getDbHelper()
        // The apps are loaded on background threads. apps() counts only the com.example packages
        // installed above.
        waitFor { apps().size == 2 }
    }

    @Test
    fun appIconThenResetBringsBackThePackageManagerIcon() {
        val app = apps().first()
        // These are the icon bytes before any change. The later !! requires that the app had an
        // icon stored.
        val original = image(app)
        // An item widget shows the app, so the test can check that the widget redraws when the
        // icon changes.
        val widgetId = shadowOf(AppWidgetManager.getInstance(main)).createWidget(ItemWidgetProvider::class.java, R.layout.appwidget_provider_ics)
        Robolectric.buildActivity(ItemWidgetConfigure::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
                .setup().get().onItemSelected(app, ItemType.getType(app), true)
        // This is null if the image is not drawn from a BitmapDrawable.
        val widgetIcon = icon(shadowOf(AppWidgetManager.getInstance(main)).getViewFor(widgetId), R.id.appwidget_image)

        // Changed from the item's context menu in the apps tab.
        AbcContextMenuManager.showChooseAppDialog(main, app.id, app.type)
        // The context menu action starts SelectIconChooserActivity for result from main. That
        // request is taken here and built as a real activity.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(SelectIconChooserActivity::class.java, request).setup().get()
        // 61000 is the id of the row used; startedChooser also checks that the row opened
        // ChooseAppIconActivity.
        val appIcons = startedChooser(chooser, 61000, ChooseAppIconActivity::class.java)
        click(appIcons, 0)
        answer(chooser, appIcons)
        // The chooser's result code is handed back to main with no data intent.
        shadowOf(main).receiveResult(request, shadowOf(chooser).resultCode, null)
        waitFor { runBlocking { dbHelper.isCustomIcon(app.id) } }
        assertFalse(original!!.contentEquals(image(app)))
        // A null bitmap makes the comparison null, not false, so the wait continues until the
        // widget shows a different bitmap.
        waitFor { icon(shadowOf(AppWidgetManager.getInstance(main)).getViewFor(widgetId), R.id.appwidget_image)?.sameAs(widgetIcon) == false }

        // A fresh chooser is opened for the same app, and row 62000 is clicked. The wait below
        // then expects the custom flag to clear.
        click(chooser(app), 62000)
        waitFor { !runBlocking { dbHelper.isCustomIcon(app.id) } }
        // The reset must bring back exactly the bytes that were stored before the change.
        assertArrayEquals(original, image(app))
    }

    @Test
    fun defaultIconOfALabelIsStoredAsItsDatabaseIcon() {
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Work")) }!!
        val label = runBlocking { dbHelper.getItemCursor(3, labelId) }!!

        val chooser = chooser(label)
        val icons = startedChooser(chooser, 60000, ChooseIconActivity::class.java)
        // Position 0 of the icon grid. click falls back to the position when no row has an item id
        // equal to it.
        click(icons, 0)
        answer(chooser, icons)

        val stored = runBlocking { dbHelper.getItemCursor(3, labelId) } as AbcLabelItem
        // The stored bytes are decoded with convertToIcon and must give the first entry of
        // getIconsList.
        assertEquals(IconDbManager.getIconsList()[0], IconDbManager.convertToIcon(stored.labelIcon!!))
    }

    @Test
    fun galleryImageChangesAShortcutIcon() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            dbHelper.insertShortcut(Intent()
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")))
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Site")
                    .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }))
        }
        // single() requires that exactly one item of type 7 exists after the insert.
        val shortcut = runBlocking { dbHelper.getItems(7.toShort()) }.single()
        val before = image(shortcut)

        // A 40x40 red PNG is written to the cache directory; its file URI is returned below as the
        // picked image.
        val image = File(app.cacheDir, "picked.png")
        FileOutputStream(image).use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(0xffff0000.toInt()) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val chooser = chooser(shortcut)
        // Row 10000 must start an ACTION_GET_CONTENT request, which the next lines check and
        // answer.
        click(chooser, 10000)
        val started = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        // The result goes straight to the chooser; no picker activity is run.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        waitFor { !before!!.contentEquals(image(shortcut)) }
        // The chooser finishes itself once the picked image has been applied.
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun applyAllSetsEveryAppIconFromThePack() {
        val app = RuntimeEnvironment.getApplication()
        // The app's own resources serve as the pack; its drawable.xml names two of its drawables.
        val apk = File(app.cacheDir, "pack.apk")
        // use closes the zip, which writes its central directory, before the activity reads the
        // file.
        ZipOutputStream(FileOutputStream(apk)).use {
            it.putNextEntry(ZipEntry("assets/drawable.xml"))
            it.write("<resources><item drawable=\"kmail\"/><item drawable=\"globe\"/></resources>".toByteArray())
            it.closeEntry()
        }
        val pack = Robolectric.buildActivity(ChooseIconFromLauncherPackActivity::class.java, Intent()
                .putExtra("package", app.packageName)
                .putExtra("apkName", apk.path)).setup().get()

        // single() also asserts that the pack screen shows exactly one Button.
        views(pack.window.decorView).filterIsInstance<Button>().single().performClick()

        // The wait ends only when every fake app has a custom icon.
        waitFor { apps().all { runBlocking { dbHelper.isCustomIcon(it.id) } } }

        // An app whose launcher entry goes away and comes back keeps the icon from the pack.
        val kmail = apps().single { it.label == "Kmail" }
        val chosen = image(kmail)
        val component = ComponentName("com.example.kmail", "com.example.kmail.MainActivity")
        // Disabling the component removes the app from launcher queries. The next
        // LabelListActivity reloads the list and drops it.
        app.packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        Robolectric.buildActivity(LabelListActivity::class.java).setup()
        waitFor { apps().size == 1 }
        app.packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0)
        Robolectric.buildActivity(LabelListActivity::class.java).setup()
        waitFor { apps().size == 2 }
        // Both the custom flag and the stored bytes must survive the app's removal and return.
        assertTrue(runBlocking { dbHelper.isCustomIcon(kmail.id) })
        assertArrayEquals(chosen, image(kmail))
    }

    /** The stored icon; Room refuses queries on the main thread, so it is read as the app's image loader does. */
    private fun image(item: BaseItem) = runBlocking(Dispatchers.IO) { dbHelper.getItemImageSync(item) }

    /**
     * The cast requires every type 0 item to be an AbcAppItem.
     */
    private fun apps(): List<BaseItem> = runBlocking { dbHelper.getItems(0.toShort()) }
            .filter { (it as AbcAppItem).packageName?.startsWith("com.example.") == true }

    /**
     * The chooser identifies the item only by the id and type extras.
     */
    private fun chooser(item: BaseItem): SelectIconChooserActivity =
            Robolectric.buildActivity(SelectIconChooserActivity::class.java, Intent()
                    .putExtra("id", item.id)
                    .putExtra("type", item.type)).setup().get()

    /** Clicks the row with the given id (SelectIconChooserActivity) or at the given position (grids). */
    private fun click(activity: Activity, idOrPosition: Int) {
        // Idling first applies any pending adapter updates before the rows are searched.
        idle()
        val list = views(activity.window.decorView).filterIsInstance<AdapterView<*>>().single()
        // A row whose item id matches wins. Otherwise the number is taken as a position: 61000
        // finds the row with id 61000, while 0 in a grid is position 0 unless some row has id 0.
        val position = (0 until list.count).firstOrNull { list.adapter.getItemId(it) == idOrPosition.toLong() }
                ?: idOrPosition
        // The adapter's own id is passed, so listeners that read the id get the real value.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }

    private fun <T : Activity> startedChooser(chooser: Activity, row: Int, type: Class<T>): T {
        click(chooser, row)
        // Reading nextStartedActivityForResult removes the request from the shadow's queue, so
        // each started request is read only once.
        val started = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        // The activity is built from the started intent, so it gets the extras the chooser put
        // there.
        return Robolectric.buildActivity(type, started.intent).setup().get()
    }

    /** Hands the chooser's result back to SelectIconChooserActivity. */
    private fun answer(chooser: Activity, answered: Activity) {
        val result = shadowOf(answered)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // receiveResult finds the earlier request by matching this intent, so the intent names the
        // same sub-chooser component.
        shadowOf(chooser).receiveResult(Intent(chooser, answered.javaClass), result.resultCode, result.resultIntent)
        idle()
    }

    /**
     * Returns null when the ImageView's drawable is not a BitmapDrawable.
     */
    private fun icon(v: View, id: Int) = (v.findViewById<ImageView>(id).drawable as? BitmapDrawable)?.bitmap

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
