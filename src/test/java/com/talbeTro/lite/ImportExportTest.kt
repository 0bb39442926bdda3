/*
 * Robolectric tests that use the main screen's menu to export a backup, import a backup or a plain
 * list through FileImporter, and open the About dialog. setUp installs two apps, starts
 * LabelListActivity and waits until the first load has stored them and closed its progress dialog,
 * so every test starts from a filled database. The tests act through menu clicks and dialog
 * buttons, poll with waitFor while background work finishes, and check the results in the database
 * through dbHelper. openImporter and importFromMenu share the route from the import menu item to a
 * running FileImporter.
 */
package com.talbeTro.lite

import android.Manifest
import android.app.AlertDialog
import android.os.Environment
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbeTro.lite.StartApp.Companion.installApps
import com.talbeTro.lite.StartApp.Companion.texts
import com.talbeTro.lite.StartApp.Companion.waitFor
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.FoDatabase
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Export, import (FileImporter) and About, each from the main screen's menu. */
@RunWith(RobolectricTestRunner::class)
class ImportExportTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<LabelListActivity>
    private lateinit var dbHelper: DatabaseHelperBasic

    @Before
    fun setUp() {
        // Mounted external storage and granted storage permissions let the export directory be
        // written and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        installApps("Alpha", "Beta")
        main = Robolectric.buildActivity(LabelListActivity::class.java).setup()
        dbHelper = FolderOrganizerApplication.getDbHelper()
        // The first load ends when its progress dialog closes.
        waitFor { appsLoaded() && main.get().supportFragmentManager.findFragmentByTag("progress") == null }
    }

    @Test
    fun exportFromMenuImportsBackIntoEmptiedDatabase() {
        // One label holding both apps, with one app renamed, so the backup carries a label, links
        // and a custom name.
        runBlocking {
            val labelId = dbHelper.insertLabel(Label(name = "Work"))!!
            val apps = dbHelper.getItems(0.toShort()).filter { it.label in listOf("Alpha", "Beta") }
            apps.forEach { dbHelper.insertAppLabel(0, it.id, labelId) }
            dbHelper.updateItemName(apps.first { it.label == "Alpha" }.id, 0, "My Alpha")
        }

        shadowOf(main.get()).clickMenuItem(R.id.export_menu)
        waitFor { main.get().supportFragmentManager.findFragmentByTag("ExportDialog") != null }
        val dialog = (main.get().supportFragmentManager.findFragmentByTag("ExportDialog") as DialogFragment).dialog as AlertDialog
        // The typed name becomes backup.xml in FileImporter.EXPORT_DIR, which is where the
        // following lines look for it.
        dialog.findViewById<TextView>(R.id.text_entry_edit).text = "backup"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val backup = File(FileImporter.EXPORT_DIR, "backup.xml")
        // The closing data tag shows the file is completely written, not merely created.
        waitFor { backup.exists() && backup.readText().endsWith("</data>") }

        // a new device: the same apps, no labels
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<FoDatabase>().clearAllTables() }
        // Pausing and resuming makes the activity reload the installed apps into the emptied
        // tables.
        main.pause().resume()
        waitFor { appsLoaded() }

        importFromMenu(backup.path)

        val labels = runBlocking { dbHelper.getItems(3.toShort()) }
        // Exactly one label named Work exists after the import, and both apps are linked to it
        // under their backed-up names.
        assertEquals(listOf("Work"), labels.map { it.label })
        val items = runBlocking { dbHelper.getItemsWithLabels(labels[0].id) }
        // Sorted so the check does not depend on the order the query returns.
        assertEquals(listOf("Beta", "My Alpha"), items.map { it.label }.sorted())
        assertEquals(listOf("Work", "Work"), items.map { it.labelListString })
        // back on the main screen the tabs are requeried
        main.pause().resume()
        waitFor { texts(main.get().window.decorView).contains("My Alpha") }
    }

    @Test
    fun txtListImportReusesLabelOfSameNameAndSkipsAppsNotInstalled() {
        // A label with the same name exists beforehand; the import must link into it rather than
        // add a second one.
        val labelId = runBlocking { dbHelper.insertLabel(Label(name = "Work"))!! }
        val list = File(FileImporter.EXPORT_DIR, "list.txt")
        list.parentFile!!.mkdirs()
        // Each line holds label, package and activity separated by semicolons: one installed app
        // and one package that is not installed.
        list.writeText("Work;com.example.alpha;com.example.alpha.MainActivity\nWork;com.example.gone;com.example.gone.Main\n")

        importFromMenu(list.path)

        // A single label shows that no duplicate Work was created.
        assertEquals(1, runBlocking { dbHelper.getItems(3.toShort()) }.size)
        assertEquals(listOf("Alpha"), runBlocking { dbHelper.getItemsWithLabels(labelId) }.map { it.label })
    }

    @Test
    fun backupWithOnlyAppsSectionImportsTheAppNames() {
        val backup = File(FileImporter.EXPORT_DIR, "apps.xml")
        backup.parentFile!!.mkdirs()
        backup.writeText("<data><apps><app><packageName>com.example.alpha</packageName>" +
                "<appName>com.example.alpha.MainActivity</appName><label>My Alpha</label></app></apps></data>")

        importFromMenu(backup.path)

        // With no labels and no links the size message is 0, which the screen takes for the end: it
        // closes before the apps are imported.
        waitFor { runBlocking { dbHelper.getItems(0.toShort()) }.any { it.label == "My Alpha" } }
    }

    @Test
    fun importShowsNoBackupThenReportsMalformedBackup() {
        // Without an export directory the importer's list is empty and its empty view is shown.
        File(FileImporter.EXPORT_DIR).deleteRecursively()
        val empty = openImporter()
        assertEquals(0, empty.findViewById<ListView>(android.R.id.list).count)
        assertEquals(android.view.View.VISIBLE, empty.findViewById<TextView>(android.R.id.empty).visibility)

        // The labels element is never closed, so parsing fails; the error dialog must appear and
        // the importer must stay open.
        File(FileImporter.EXPORT_DIR, "broken.xml").writeText("<data><labels></data>")
        val importer = openImporter()
        importer.findViewById<ListView>(android.R.id.list).performItemClick(null, 0, 0)
        val error = app.getString(R.string.import_error)
        // The error dialog is found by a tag that begins with the import_error text.
        waitFor { importer.supportFragmentManager.fragments.any { it.tag!!.startsWith(error) } }
        assertEquals(false, importer.isFinishing)

        // A listed file that can no longer be read is reported the same way.
        File(FileImporter.EXPORT_DIR, "broken.xml").delete()
        File(FileImporter.EXPORT_DIR, "gone.xml").writeText("<data/>")
        val gone = openImporter()
        // Deleted after the list was built, so the row still points at a file that is gone.
        File(FileImporter.EXPORT_DIR, "gone.xml").delete()
        gone.findViewById<ListView>(android.R.id.list).performItemClick(null, 0, 0)
        waitFor { gone.supportFragmentManager.fragments.any { it.tag!!.startsWith(error) } }
    }

    @Test
    fun aboutFromMenuShowsStoreLink() {
        shadowOf(main.get()).clickMenuItem(R.id.about)
        waitFor { main.get().supportFragmentManager.findFragmentByTag("aboutDialog") != null }
        val dialog = (main.get().supportFragmentManager.findFragmentByTag("aboutDialog") as DialogFragment).dialog!!
        val link = dialog.findViewById<TextView>(com.talbeTro.R.id.market_link).text as Spanned
        // The test build takes the Google Play branch of MarketUtils for both the link and the
        // store name.
        assertEquals(listOf("https://play.google.com/store/apps/details?id=com.talbeTro.lite"),
            link.getSpans(0, link.length, URLSpan::class.java).map { it.url })
        assertTrue(link.toString().endsWith("Google Play"))
    }

    /**
     * Beta being in the database shows that the load has stored the installed apps.
     */
    private fun appsLoaded() = runBlocking { dbHelper.getItems(0.toShort()) }.any { it.label == "Beta" }

    private fun openImporter(): FileImporter {
        shadowOf(main.get()).clickMenuItem(R.id.import_menu)
        // The menu click only records the started intent in Robolectric, so the importer is built
        // from that intent and set up by hand.
        return Robolectric.buildActivity(FileImporter::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
    }

    /** Picks the file in FileImporter's list and waits until the import ends and the screen closes. */
    private fun importFromMenu(path: String) {
        val importer = openImporter()
        val list = importer.findViewById<ListView>(android.R.id.list)
        // first throws when the path is not listed, which fails the test at this point.
        val position = (0 until list.count).first { list.adapter.getItem(it) == path }
        list.performItemClick(null, position, 0)
        // Finishing is the end signal; a test that needs results written after it polls again.
        waitFor { importer.isFinishing }
    }
}
