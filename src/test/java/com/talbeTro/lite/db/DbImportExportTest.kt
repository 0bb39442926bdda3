package com.talbeTro.lite.db

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.db.importExport.DbImportExport
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.db.tables.AppRow
import com.talbeTro.lite.model.Label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * J28/J29: a backup written by DbImportExport and read back through the same import the
 * FileImporter screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class DbImportExportTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dbHelper: DatabaseHelperBasic
    private lateinit var export: DbImportExport
    private lateinit var appDao: AppRoomDao

    @Before
    fun setUp() {
        dbHelper = FolderOrganizerApplication.getDbHelper()
        export = GlobalContext.get().get()
        appDao = GlobalContext.get().get()
    }

    @Test
    fun exportImportedIntoFreshDatabaseGivesSameLabelsAndLinks() {
        val file = File(app.filesDir, "backup.xml")
        runBlocking {
            val labelId = dbHelper.insertLabel(Label(name = "Work"))!!
            installApps().forEach { dbHelper.insertAppLabel(0, it, labelId) }
            export.export(file.path)
            // a fresh database on another device: the same apps installed, no labels
            withIo { GlobalContext.get().get<FoDatabase>().clearAllTables() }
            installApps()
        }

        assertNull(import(file))

        val labels = runBlocking { dbHelper.getItems(3.toShort()) }
        assertEquals(listOf("Work"), labels.map { it.label })
        val items = runBlocking { dbHelper.getItemsWithLabels(labels[0].id) }
        assertEquals(listOf("Alpha", "Beta"), items.map { it.label })
        assertEquals(listOf("Work", "Work"), items.map { it.labelListString })
    }

    @Test
    fun txtImportReusesLabelOfSameNameAndSkipsAppsNotInstalled() {
        val file = File(app.filesDir, "list.txt")
        file.writeText("Work;com.example.alpha;com.example.alpha.Main\nWork;com.example.gone;com.example.gone.Main\n")
        val labelId = runBlocking {
            installApps()
            dbHelper.insertLabel(Label(name = "Work"))!!
        }

        assertNull(import(file))

        assertEquals(1, runBlocking { dbHelper.getItems(3.toShort()) }.size)
        assertEquals(listOf("Alpha"), runBlocking { dbHelper.getItemsWithLabels(labelId) }.map { it.label })
    }

    private suspend fun installApps(): List<Long> = listOf("alpha" to "Alpha", "beta" to "Beta").map { (pkg, label) ->
        appDao.insert(AppRow(dbLabel = label, name = "com.example.$pkg.Main", packageName = "com.example.$pkg",
            image = null, disabled = false, installDate = null, updateDate = null))
    }

    private suspend fun <T> withIo(block: () -> T): T = kotlinx.coroutines.withContext(Dispatchers.IO) { block() }

    /** Runs the import as FileImporter does and waits for its end; returns the error it reported, if any. */
    private fun import(file: File): Throwable? {
        var done = false
        var error: Throwable? = null
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.obj is Throwable) error = msg.obj as Throwable
                if (msg.what == 1) done = true
            }
        }
        export.importData(file.path, handler)
        val end = System.currentTimeMillis() + 20_000
        while (!done && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, done)
        return error
    }
}
