/*
 * Moves labels and their links between the database and a backup file. export gathers labels (with
 * image and dynamic flags), item-to-label links, shortcuts and apps with custom names or icons
 * into one ExportedData, and writes it as UTF-8 XML through XStream. importLabels returns the
 * name-to-id map that importAbc and importShortcuts take, so it must run before them. Items are
 * matched by content (package and name, URL, contact name, intent, label name), so ids in this
 * database need not match those at export time.
 */
package com.talbeTro.lite.db.importExport

import android.app.Application
import android.os.Handler
import androidx.sqlite.db.SimpleSQLiteQuery
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor
import com.talbeTro.lite.db.queryHelper.DirectCallQueryExecutor
import com.talbeTro.lite.db.queryHelper.LabelRoomDao
import com.talbeTro.lite.db.queryHelper.ShortcutRoomDao
import com.talbeTro.lite.db.tables.AppRow
import com.talbeTro.lite.db.tables.DynamicLabelRow
import com.talbeTro.lite.model.Label
import com.thoughtworks.xstream.XStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Backs the labels and their contents up to an XML file and reads them back, from XML or from a
 * plain text list.
 *
 * While importing, progress goes to the handler as FileImporter reads it: arg2 carries the total,
 * a String the current step, arg1 = 1 one more element done.
 */
class DbImportExport(
    private val application: Application,
    private val dbHelper: DatabaseHelperBasic,
    private val abcQueryHelper: AbcQueryHelper,
    internal val labelRoomDao: LabelRoomDao,
    private val appRoomDao: AppRoomDao,
    private val shortcutRoomDao: ShortcutRoomDao,
    private val appLabelRoomDao: AppLabelRoomDao
) {

    /**
     * Every export and import builds its own XStream with this same setup, so reading and writing
     * agree on the XML form.
     */
    fun createXstream(): XStream {
        val xstream = XStream()
        // Only the export classes may be read back from a backup.
        XStream.setupDefaultSecurity(xstream)
        // Everything in ExportedData's package is allowed, which covers the five aliased classes
        // below, since they share that package.
        xstream.allowTypesByWildcard(arrayOf(ExportedData::class.java.getPackage()!!.name + ".*"))
        // These aliases fix the XML element names; renaming them breaks existing backups.
        xstream.alias("data", ExportedData::class.java)
        xstream.alias("abc", ExportedAbc::class.java)
        xstream.alias("label", ExportedLabel::class.java)
        xstream.alias("shortcut", ExportedShortcut::class.java)
        xstream.alias("app", ExportedApp::class.java)
        return xstream
    }

    // -- export -----------------------------------------------------------------------------------

    suspend fun export(fileName: String) = withContext(Dispatchers.IO) {
        val data = ExportedData()
        data.labels = exportLabels()
        data.abcs = abcQueryHelper.getExportedData(application)
        data.shortcuts = exportShortcuts()
        data.apps = appRoomDao.appsCustomNameIcon()

        // Missing parent folders are created, and an existing file is overwritten.
        File(fileName).parentFile?.mkdirs()
        // use closes the writer, and with it the file, even if toXML throws.
        OutputStreamWriter(FileOutputStream(fileName), Charsets.UTF_8).use {
            createXstream().toXML(data, it)
        }
    }

    private suspend fun exportLabels(): List<ExportedLabel> =
        labelRoomDao.getAllItemsForExport().map { item ->
            ExportedLabel(item.label, LabelImageLoader(item, this).load(), item.labelIcon ?: 0).apply {
                sortState = item.sortState
                isMultiIcon = item.multiIcon
                // Only labels with a dynamic label id carry the dynamic flags; the others keep
                // ExportedLabel's defaults.
                item.dynamicLabelId?.let { dynamicId ->
                    val dynamicLabel = labelRoomDao.getDynamicLabel(dynamicId)
                    isDynamic = true
                    // Same order as Label.itemTypes: apps, bookmarks, contacts, labels, shortcuts.
                    itemTypes = booleanArrayOf(dynamicLabel.apps, dynamicLabel.bookmarks,
                        dynamicLabel.contacts, dynamicLabel.labels, dynamicLabel.shortcuts)
                    isItemsNoLabels = dynamicLabel.itemsNoLabels
                    isStarred = dynamicLabel.starred
                }
            }
        }

    private suspend fun exportShortcuts(): List<ExportedShortcut> =
        abcQueryHelper.getQueryExecutor(ItemTypeConstants.SHORTCUT).getAllItems().map { item ->
            val row = shortcutRoomDao.getDbRow(item.id)
            ExportedShortcut().apply {
                name = row.dbLabel
                image = row.image
                intentUri = row.uri
                isStarred = row.isStarred
                // SHORTCUT_LABELS gives the names of the static labels this shortcut is in, sorted
                // regardless of case.
                labels = appLabelRoomDao.getStrings(SimpleSQLiteQuery(SHORTCUT_LABELS, arrayOf<Any>(item.id)))
            }
        }

    // -- import -----------------------------------------------------------------------------------

    /**
     * Starts the import of an XML backup, or of a text list when the name ends in ".txt"; the
     * import goes on in the background and reports through the handler.
     */
    @Throws(IOException::class)
    fun importData(fileName: String, handler: Handler) {
        // The file is always read as UTF-8. A missing file throws here, before any task is made.
        val reader = BufferedReader(InputStreamReader(FileInputStream(fileName), Charsets.UTF_8))
        // The choice rests on the file name alone. Any name not ending in ".txt", matched with
        // exact case, goes to the XML task.
        val task: Runnable = if (fileName.endsWith(".txt"))
            TxtImportTask(this, reader, handler)
        else
            XmlImportTask(this, reader, handler)
        task.run()
    }

    /**
     * Labels that already exist (same name) are kept as they are. Returns the id of every label
     * by name.
     */
    suspend fun importLabels(labels: List<ExportedLabel>, handler: Handler): Map<String, Long> {
        val labelIdMap = HashMap<String, Long>()
        labels.forEach { exported ->
            val name = exported.name ?: ""
            val existing: AbcLabelItem? = labelRoomDao.getItemByLabel(name)
            // If the backup holds the same name twice, the second lookup finds the row the first
            // one inserted, so both map to one id.
            labelIdMap[name] = existing?.id ?: insertLabel(exported, name)
            sendProgressMessage(handler)
        }
        return labelIdMap
    }

    private suspend fun insertLabel(exported: ExportedLabel, name: String): Long {
        var dynamicId: Long? = null
        // A dynamic label's flag row is inserted first, so the label row can point to its id.
        if (exported.isDynamic) {
            // itemTypes must hold at least five flags, in the order apps, bookmarks, contacts,
            // labels, shortcuts.
            val itemTypes = exported.itemTypes
            dynamicId = labelRoomDao.insertDynamicLabel(DynamicLabelRow(
                apps = itemTypes[0],
                bookmarks = itemTypes[1],
                contacts = itemTypes[2],
                labels = itemTypes[3],
                shortcuts = itemTypes[4],
                itemsNoLabels = exported.isItemsNoLabels,
                starred = exported.isStarred))
        }
        return labelRoomDao.insert(name, exported.icon, exported.image, dynamicId, exported.sortState,
            exported.isMultiIcon)
    }

    /**
     * Links each item to its label. Items that are not on this device (app not installed, contact
     * or bookmark not found) and labels missing from the map are skipped.
     */
    suspend fun importAbc(labelIdMap: Map<String, Long>, abcs: List<ExportedAbc>, handler: Handler) {
        abcs.forEach { abc ->
            val labelId = labelIdMap[abc.label]
            // An entry whose label is not in the map is skipped, but it still counts one progress
            // step.
            if (labelId != null) {
                importAbc(labelIdMap, abc, labelId)
            }
            sendProgressMessage(handler)
        }
    }

    private suspend fun importAbc(labelIdMap: Map<String, Long>, abc: ExportedAbc, labelId: Long) {
        val appName = abc.appName
        val bookmarkUrl = abc.bookmarkUrl
        val contactName = abc.contactName
        val childLabel = abc.childLabel
        // Only the first non-null kind is used, in the order app, bookmark, contact, child label.
        // An entry with none of them does nothing.
        when {
            appName != null -> {
                // Apps are found by package and name. An entry with no package name returns
                // without linking.
                val app: AppRow? = appRoomDao.getDbRowByPackageAndName(abc.packageName ?: return, appName)
                if (app != null) {
                    appLabelRoomDao.merge(app.id, ItemTypeConstants.APPLICATION, labelId)
                    // Starring is only ever added. An app that is already starred, or not starred
                    // in the backup, is left as it is.
                    if (abc.isStarred && !app.isStarred) {
                        appRoomDao.update(app.copy(isStarred = true))
                    }
                }
            }
            bookmarkUrl != null -> {
                // All bookmarks are loaded and scanned for the first with the same URL, once for
                // each exported entry.
                abcQueryHelper.getQueryExecutor(ItemTypeConstants.BOOKMARK).getAllItems()
                    .firstOrNull { (it as AbcBookmarkItem).bookmarkUrl == bookmarkUrl }
                    ?.let { appLabelRoomDao.merge(it.id, ItemTypeConstants.BOOKMARK, labelId) }
            }
            contactName != null -> {
                val contactQueryExecutor = abcQueryHelper.getQueryExecutor(ItemTypeConstants.CONTACT) as ContactQueryExecutor
                // A contact not found by name ends this entry without a link.
                val contactId = contactQueryExecutor.getContactId(contactName) ?: return
                val directNumber = abc.directNumber
                val directSms = abc.directSms
                val directEmail = abc.directEmail
                // The link type follows the first direct field that is set. For example, an entry
                // with directSms links the contact's matching SMS item, and with none set the
                // contact itself is linked.
                val (type, id) = when {
                    directNumber != null -> ItemTypeConstants.CONTACT_NUMBER to directExecutor(ItemTypeConstants.CONTACT_NUMBER).getNumberId(contactId, directNumber)
                    directSms != null -> ItemTypeConstants.CONTACT_SMS to directExecutor(ItemTypeConstants.CONTACT_SMS).getNumberId(contactId, directSms)
                    directEmail != null -> ItemTypeConstants.CONTACT_EMAIL to directExecutor(ItemTypeConstants.CONTACT_EMAIL).getEmailId(contactId, directEmail)
                    else -> ItemTypeConstants.CONTACT to contactId
                }
                // 0: the number or email is no longer among the contact's data
                if (id > 0) {
                    appLabelRoomDao.merge(id, type, labelId)
                }
            }
            childLabel != null -> {
                // The child is linked as a LABEL item under the parent, with both ids taken from
                // the map. An unknown child name is skipped.
                labelIdMap[childLabel]?.let { appLabelRoomDao.merge(it, ItemTypeConstants.LABEL, labelId) }
            }
        }
    }

    /**
     * Callers pass only the three direct types (number, SMS, email), whose executors this cast
     * expects.
     */
    private fun directExecutor(type: Short) = abcQueryHelper.getQueryExecutor(type) as DirectCallQueryExecutor

    /**
     * Shortcuts are matched by their intent: a stored one is updated, a new one inserted, then
     * linked to its labels.
     */
    suspend fun importShortcuts(labelIdMap: Map<String, Long>, shortcuts: List<ExportedShortcut>?, handler: Handler) {
        shortcuts?.forEach { shortcut ->
            val intentUri = shortcut.intentUri ?: return@forEach
            // Gives the shortcut's id whether it was updated or newly inserted, so the links below
            // work in both cases.
            val id = shortcutRoomDao.insertOrUpdateShortcut(shortcut.name, shortcut.image, intentUri, shortcut.isStarred)
            // Label names missing from the map are skipped. No progress messages are sent for
            // shortcuts.
            shortcut.labels?.forEach { labelName ->
                labelIdMap[labelName]?.let { appLabelRoomDao.merge(id, ItemTypeConstants.SHORTCUT, it) }
            }
        }
    }

    /**
     * Gives installed apps back the names and icons they had in the backup; only what differs from
     * the app's own becomes custom.
     */
    suspend fun importCustomApp(apps: List<ExportedApp>?, handler: Handler) {
        apps?.forEach { app ->
            val row: AppRow? = appRoomDao.getDbRowByPackageAndName(app.packageName ?: return@forEach, app.appName ?: return@forEach)
            if (row != null) {
                val label = app.label
                val image = app.image
                // A backup name equal to the current label is not marked custom.
                val customName = label != null && label != row.dbLabel
                // Icons are compared by content, because != on byte arrays compares references.
                val customIcon = image != null && !image.contentEquals(row.image)
                if (customName || customIcon) {
                    // Custom flags that are already set stay set. imageVersion goes up by one only
                    // when the icon changes (3 becomes 4), so image caches see a new version.
                    appRoomDao.update(row.copy(
                        dbLabel = if (customName) label else row.dbLabel,
                        customName = row.customName || customName,
                        image = if (customIcon) image else row.image,
                        customIcon = row.customIcon || customIcon,
                        imageVersion = row.imageVersion + if (customIcon) 1 else 0))
                }
            }
        }
    }

    /**
     * Reads a text list, one link a line: "label;package;activity". A line with only a label name
     * creates the label. Missing labels are created with the defaults of a new label, and apps
     * that are not installed are skipped.
     */
    suspend fun importDataTxt(reader: BufferedReader, handler: Handler) {
        // Blank lines are dropped before counting, so the total sent matches the progress steps
        // below, one per remaining line.
        val lines = reader.readLines().filter { it.isNotBlank() }
        sendSizeMessage(handler, lines.size)
        sendStringMessage(handler, R.string.Importing_abc_data)
        val labelIdMap = HashMap<String, Long>()
        lines.forEach { line ->
            val fields = line.split(TXT_SEPARATOR).map { it.trim() }
            val labelName = fields[0]
            // Each label name is looked up once per import, and later lines reuse the cached id.
            val labelId = labelIdMap.getOrPut(labelName) {
                val existing: AbcLabelItem? = labelRoomDao.getItemByLabel(labelName)
                // A missing label is created from Label's defaults with this name. If insertLabel
                // gives a null id, !! throws and the import stops.
                existing?.id ?: dbHelper.insertLabel(Label(name = labelName))!!
            }
            // A line with fewer than three fields only makes sure the label exists. Fields past
            // the third are ignored.
            if (fields.size >= 3) {
                val app: AppRow? = appRoomDao.getDbRowByPackageAndName(fields[1], fields[2])
                if (app != null) {
                    appLabelRoomDao.merge(app.id, ItemTypeConstants.APPLICATION, labelId)
                }
            }
            sendProgressMessage(handler)
        }
    }

    // -- progress ---------------------------------------------------------------------------------

    fun sendStringMessage(handler: Handler, resId: Int) {
        handler.sendMessage(handler.obtainMessage(0, application.getString(resId)))
    }

    fun sendSizeMessage(handler: Handler, size: Int) {
        // arg1 is 0 and arg2 is the total; for example, 120 lines give arg2 = 120.
        handler.sendMessage(handler.obtainMessage(0, 0, size))
    }

    private fun sendProgressMessage(handler: Handler) {
        handler.sendMessage(handler.obtainMessage(0, 1, 0))
    }

    companion object {
        private const val TXT_SEPARATOR = ";"

        /**
         * Static labels only: labels with id_dynamic set are left out.
         */
        private const val SHORTCUT_LABELS = "select l.label from labels2 l inner join apps_labels al on l._id = al.id_label " +
                "where al.id_shortcut = ? and l.id_dynamic is null order by upper(l.label)"
    }
}
