/*
 * Serves as the data layer for items (apps, bookmarks, contacts, labels, shortcuts) and their
 * label associations. Each method passes work to one of the Room DAOs or to AbcQueryHelper, which
 * builds item lists and runs searches. Changes that can alter a label's icon regenerate the stored
 * multi-icon bytes and ask WidgetUpdater to refresh widgets, passing this helper and a shared set
 * of already-updated label ids. Almost every method is a suspend function, while getItemImageSync
 * blocks its caller. Dynamic labels keep their item-type flags in a separate row, linked from the
 * label row by its dynamic id.
 */
package com.talbeTro.lite.db

import android.app.Application
import android.content.ComponentName
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.content.Intent
import com.talbeTro.lite.AppLabelBinding
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.db.queryHelper.BookmarkRoomDao
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor
import com.talbeTro.lite.db.queryHelper.LabelRoomDao
import com.talbeTro.lite.db.queryHelper.ShortcutRoomDao
import com.talbeTro.lite.db.tables.BookmarkRow
import com.talbeTro.lite.db.tables.DynamicLabelRow
import com.talbeTro.lite.db.tables.ItemLabelRow
import com.talbeTro.lite.db.tables.ShortcutRow
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.model.MinimalLabel
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.utils.ImageUtils
import com.crashlytics.android.Crashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DatabaseHelperBasic(private val application: Application,
                          private val prefs: SharedPreferences,
                          private val abcQueryHelper: AbcQueryHelper,
                          private val appLabelDao: AppLabelRoomDao,
                          private val labelRoomDao: LabelRoomDao,
                          private val appDao: AppRoomDao,
                          private val shortcutRoomDao: ShortcutRoomDao,
                          private val bookmarkRoomDao: BookmarkRoomDao)  {

    // -- app_label --------------------------------------------------------------------------------

    suspend fun deleteAppLabel(itemType: Short, id: Long, labelId: Long) {
            // The DAO takes the item id before the item type, which is the reverse of this
            // method's parameter order.
            appLabelDao.delete(id, itemType, labelId)
    }

    suspend fun insertAppLabel(itemType: Short, id: Long, labelId: Long) {
        appLabelDao.insert(id, itemType, labelId)
    }

    // -- shortcuts --------------------------------------------------------------------------------

    suspend fun insertShortcut(data: Intent) {
        // The caller must supply extras. The non-null assertion throws if the intent has none.
        val extras = data.extras!!

        // The cast throws if the shortcut intent extra is missing or is not an Intent.
        val shortcutIntent = extras.get("android.intent.extra.shortcut.INTENT") as Intent
        val shortcutCaption = extras.getString("android.intent.extra.shortcut.NAME")
        val shortcutBitmap = getBitmapFromExtras(extras)
        val shortcutImage = ImageUtils.convertToByteArray(application, shortcutBitmap)

        // The target intent is serialized to a URI string so it fits in a text column and can be
        // rebuilt later with Intent.parseUri.
        val intentS = shortcutIntent.toURI()

        val time = System.currentTimeMillis()
        // The row gets a null first field and the current time in milliseconds. The stored image
        // may be null when no bitmap could be resolved.
        val shortcutRoom = ShortcutRow(null, shortcutCaption, 0, null,
            intentS,
            shortcutImage, false, time, 0
        )
        shortcutRoomDao.insert(shortcutRoom)
    }

    /**
     * The icon resource extra takes priority over the raw bitmap extra. A resource yields a bitmap
     * only when its drawable is a BitmapDrawable, so any other drawable type leaves the result
     * null.
     */
    private fun getBitmapFromExtras(extras: Bundle): Bitmap? {

        var icon: Bitmap? = null

        // Resource di icona
        val iconResource = extras.get("android.intent.extra.shortcut.ICON_RESOURCE") as Intent.ShortcutIconResource?

        if (iconResource != null) {

            try {
                val packageR = application.getPackageManager()
                    .getResourcesForApplication(iconResource.packageName)
                // ShortcutIconResource.resourceName is a fully qualified name, so no default type
                // or package is passed to getIdentifier.
                val id = packageR.getIdentifier(iconResource.resourceName, null, null)
                val drawable = packageR.getDrawable(id)

                if (drawable is BitmapDrawable) {
                    icon = drawable.bitmap

                }
            } catch (e: PackageManager.NameNotFoundException) {
            }

        } else {
            // The bitmap extra is read only when no icon resource was sent.
            icon = extras.getParcelable("android.intent.extra.shortcut.ICON") as Bitmap?
        }

        return icon
    }

    // ---------------------------------------------------------------------------------------------

    suspend fun getLabelListString(itemType: Short, id: Long): String {
        return appLabelDao.getLabelListString(itemType, id)
    }

    suspend fun getAppsLabelList(id: Long, itemType: Short): List<AppLabelBinding> {
        return appLabelDao.getAppsLabelList(id, itemType)
    }

    suspend fun getItemLabels(id: Long, itemType: Short): List<Long> {
        // Reads the association rows for this item and keeps only the id of each label the item
        // belongs to.
        return appLabelDao.getItems(itemType, id).map(ItemLabelRow::labelId)
    }

    /**
     * Returns the ids of the dynamic labels that include this item type. Any type not listed in
     * the when, for example 4, yields an empty list.
     */
    suspend fun getItemDynamicLabels(itemType: Short): List<Long> {
        // item types: 0 app, 1 bookmark, 2 contact, 3 label, 7 shortcut
        return when (itemType) {
            ItemTypeConstants.APPLICATION -> labelRoomDao.getDynamicLabelsApps()
            ItemTypeConstants.BOOKMARK -> labelRoomDao.getDynamicLabelsBookmakrs()
            ItemTypeConstants.CONTACT -> labelRoomDao.getDynamicLabelsContacts()
            ItemTypeConstants.LABEL -> labelRoomDao.getDynamicLabelsLabels()
            ItemTypeConstants.SHORTCUT -> labelRoomDao.getDynamicLabelsShortcuts()
            else -> emptyList<Long>()
        }
    }

    /**
     * A package can map to several app rows. The method returns false at the first row that has
     * any label, and returns true when the package has no rows at all.
     */
    suspend fun isAppNoLabel(packageName: String): Boolean {
        val items = appDao.getItemByPackage(packageName)

        items.forEach {
            val labels = appLabelDao.getItems(ItemTypeConstants.APPLICATION, it.id)
            if (labels.isNotEmpty()) return false
        }

        return true
    }

    suspend fun getItemsWithLabels(labelId: Long): List<ItemWithLabels> {
        // An unknown label id gives an empty list instead of an error.
        val label = loadMinimalLabel(labelId) ?: return emptyList()

        return abcQueryHelper.getItemsCursorWithLabels(label)
    }

    suspend fun getItems(labelId: Long): List<BaseItem> {
        val label = loadMinimalLabel(labelId) ?: return emptyList()
        return abcQueryHelper.getItemsCursor(label, false)
    }

    suspend fun getItems(type: Short): List<BaseItem> {
        // Results are sorted in memory by their label field after the query, ascending, with null
        // labels first.
        return abcQueryHelper.getItemsCursor(type).sortedBy { it.label }
    }

    // -- Search -----------------------------------------------------------------------------------

    suspend fun searchLabelId(cat: String): Long? {
        // The upper-cased text is wrapped in % wildcards for a substring match, so "work" becomes
        // "%WORK%".
        return labelRoomDao.searchLabelId("%${cat.uppercase()}%")
    }

    suspend fun searchItems(searchString: String?,
                            starred: Boolean,
                            sortState: SortState,
                            itemsNoLabels: Boolean,
                            itemTypes: ShortArray): List<ItemWithLabels> {

        return abcQueryHelper.searchItems(searchString, starred, sortState, itemsNoLabels, itemTypes)
    }

    suspend fun getItemsCursorWithLabels(type: Short, sortState: SortState): List<ItemWithLabels> {
        return abcQueryHelper.getItemsCursorWithLabels(type, sortState)
    }

    suspend fun getItemCursor(type: Short, id: Long): BaseItem? {
        return abcQueryHelper.getItemCursor(type, id)
    }

    /**
     * WARNING: Non usare su thread UI
     */
    fun getItemImageSync(item: BaseItem): ByteArray? {
        // Any Throwable is caught and the method returns null. The logged message includes the
        // item type and, for app items only, the package name, which is null for every other type.
        return try {
            abcQueryHelper.getItemImageSync(item)
        } catch (e: Throwable) {
            val appItem = item as? AbcAppItem?

            Crashlytics.logException(
                Exception("Error loading ${item.type} ${appItem?.packageName}", e))
            null
        }
    }

    // -- launches ---------------------------------------------------------------------------------

    suspend fun addLaunch(packageName: String, name: String) {
        // The DAO call is moved to the IO dispatcher, so callers may invoke this from the main
        // thread.
        withContext(Dispatchers.IO) { appDao.addLaunch(packageName, name) }
    }

    suspend fun addLaunch(labelId: Long) {
        withContext(Dispatchers.IO) { labelRoomDao.addLaunch(labelId) }
    }

    suspend fun addShortcutLaunch(id: Long) {
        withContext(Dispatchers.IO) { shortcutRoomDao.addLaunch(id) }
    }

    // ---------------------------------------------------------------------------------------------

    suspend fun insertLabel(model: Label): Long? {
        // The dynamic row is inserted first so that its id can be stored on the new label row as
        // dynamicId.
        var dynamicLabelId: Long? = null

        if (model.isDynamic) {
            val dynamicLabelRow = toDynamicLabel(model)
            dynamicLabelId = labelRoomDao.insertDynamicLabel(dynamicLabelRow)
        }

        val customImage = model.imageBytes

        // A null name is stored as an empty string. The icon id is 0 when a custom image is
        // present and the default icon otherwise. Every new label starts as multi-icon.
        return labelRoomDao.insert(
            label = model.name ?: "",
            icon = if (customImage != null) 0 else IconDbManager.convertToIconDb(R.drawable.icon_default),
            imageBytes = customImage,
            dynamicId = dynamicLabelId,
            sortState = model.sortState?.toString(),
            multiIcon = true)
    }

    suspend fun updateLabel(model: Label) {
        // The name and sort state are always written. The dynamic row is touched only while the
        // label is dynamic, and a static label's existing dynamic row is left as is.
        labelRoomDao.update(model.id) {
            it.copy(label = model.name ?: "", sortState = model.sortState?.toString())
        }

        if (!model.isDynamic) return

        val dynamicLabel = toDynamicLabel(model)
        labelRoomDao.updateDynamycLabel(dynamicLabel)
    }

    private fun toDynamicLabel(label: Label): DynamicLabelRow {
        // itemTypes must have at least five entries, in the order apps, bookmarks, contacts,
        // labels, shortcuts. loadDynamicLabel builds the array in the same order. A dynamicId of 0
        // becomes a null id.
        val itemTypes = label.itemTypes

        return DynamicLabelRow(
            id = if (label.dynamicId != 0L) label.dynamicId else null,
            apps = itemTypes[0],
            bookmarks = itemTypes[1],
            contacts = itemTypes[2],
            labels = itemTypes[3],
            shortcuts = itemTypes[4],
            itemsNoLabels = label.isItemsNoLabels,
            starred = label.isStarred)
    }

    suspend fun labelAlreadyExists(name: String): Boolean {
        return labelRoomDao.getItemByLabel(name) != null
    }

    suspend fun updateIcon(id: Long, icon: Int?, imageParam: ByteArray?, itemType: Short) {
        if (itemType == ItemTypeConstants.LABEL) {
            // Label rows store the icon id and image as given and increment imageVersion on every
            // call.
            labelRoomDao.update(id) { it.copy(labelIcon = icon, image = imageParam, imageVersion = it.imageVersion + 1) }
            // a custom icon turns off the multi icon of the label
            setLabelMultiIcon(id, false)
        } else {
            // For other types, the icon id and image bytes are combined into one byte array. When
            // it is null, nothing is written, but the widget refresh below still runs.
            val image =
                ImageUtils.getImageBytes(icon, imageParam, application)
            if (image != null) {
                when (itemType) {
                    ItemTypeConstants.APPLICATION -> appDao.update(id) { it.copy(image = image, customIcon = true, imageVersion = it.imageVersion + 1) }
                    ItemTypeConstants.SHORTCUT -> shortcutRoomDao.update(id) { it.copy(image = image, imageVersion = it.imageVersion + 1) }
                    ItemTypeConstants.BOOKMARK -> {
                        // A bookmark may have no row yet. If update changes 0 rows, a new row is
                        // inserted with this image.
                        val n = bookmarkRoomDao.update(id) { it.copy(image = image, imageVersion = it.imageVersion + 1) }
                        if (n == 0)
                            bookmarkRoomDao.insert(BookmarkRow(id, image, false, 0))
                    }
                }
            }
        }
        // The refresh runs for every item type, including contacts, whose icons this method does
        // not store.
        WidgetUpdater.updteAppWidgetOfItem(application, arrayOf(id), itemType, true)
    }

    suspend fun updateLabelMultiIcon(id: Long) {
        val updatedLabels = HashSet<Long>()

        // Returns early without refreshing widgets when the label is not multi-icon. The set
        // collects the ids of labels updated during nested widget updates.
        if (!updateLabelMultiIcon(id, updatedLabels, 0)) return

        updatedLabels.add(id)
        WidgetUpdater.updateLabels(application, this, updatedLabels)
    }

    /**
     * Returns whether the label was multi-icon and was therefore regenerated.
     */
    suspend fun updateLabelMultiIcon(id: Long, updatedLabels: HashSet<Long>, livelli: Int): Boolean {
        if (!isLabelMultiIcon(id)) return false

        updateLabelMultiIconNoCheck(id, updatedLabels, livelli)

        return true
    }

    /**
     * livelli counts the nesting depth. The icon bytes are always rebuilt and saved, but a widget
     * update is requested only at depth 0 or 1. Starting from 0, requests go out at depths 1 and 2
     * at most, so any re-entry through WidgetUpdater ends at depth 2.
     */
    internal suspend fun updateLabelMultiIconNoCheck(id: Long, updatedLabels: HashSet<Long>, livelli: Int) {
        val multiIconBytes = ItemTypeDrawable.createLabelMultiIconBytes(application, id, prefs)
        labelRoomDao.update(id) { it.copy(image = multiIconBytes) }
        if (livelli > 1) return
        WidgetUpdater.updateAppWidget(application, this, id, updatedLabels, true, livelli + 1)
    }

    /**
     * No isLabelMultiIcon check is needed here because the DAO already returns only multi-icon
     * labels. All widgets are then refreshed in one batch.
     */
    suspend fun updateLabelMultiIcons() {
        val updatedLabels = HashSet<Long>()
        for (label in labelRoomDao.getAllMultiIconsLabels()) {
            updateLabelMultiIconNoCheck(label.id, updatedLabels, 0)
            updatedLabels.add(label.id)
        }
        WidgetUpdater.updateLabels(application, this, updatedLabels)
    }

    suspend fun getComponentName(appId: Long): ComponentName? {
        val row = appDao.getItem(appId)
        // Returns null when there is no app row with this id.
        return if (row != null) ComponentName(row.packageName, row.name) else null
    }

    // -- app_label --------------------------------------------------------------------------------

    suspend fun isExistingAssociation(itemId: Long, itemType: Short, labelId: Long): Boolean {
        return appLabelDao.getItem(itemType, itemId, labelId) != null
    }

    // -- app --------------------------------------------------------------------------------------

    internal suspend fun updateAppStarred(appId: Long, starred: Boolean) {
        appDao.update(appId) { it.copy(isStarred = starred) }
    }

    suspend fun isCustomIcon(appId: Long): Boolean {
        val res = appDao.getItem(appId)
        return res != null && res.customIcon
    }

    // -- bookmark ---------------------------------------------------------------------------------

    internal suspend fun updateBookmarkStarred(id: Long, starred: Boolean) {
        // As with icons, a missing bookmark row is created when update changes 0 rows.
        val n = bookmarkRoomDao.update(id) { it.copy(isStarred = starred) }
        if (n == 0)
            bookmarkRoomDao.insert(BookmarkRow(id, null, starred))
    }

    suspend fun isCustomBookmarkIcon(bookmarkId: Long): Boolean {
        val bookmark = bookmarkRoomDao.getItem(bookmarkId)
        // A bookmark counts as having a custom icon exactly when its row exists and holds image
        // bytes, which resetBookmarkIcon clears.
        return bookmark?.image != null
    }

    suspend fun resetBookmarkIcon(bookmarkId: Long) {
        // Does nothing when the bookmark has no row.
        val bookmark =
            bookmarkRoomDao.getItem(bookmarkId) ?: return

        // imageVersion is incremented even though the image is being cleared.
        val newBookmark = bookmark.copy(image = null, imageVersion = bookmark.imageVersion + 1)
        bookmarkRoomDao.update(newBookmark)
    }

    // -- label ------------------------------------------------------------------------------------

    suspend fun updateLabelToolbar(id: Long, toolbar: Boolean) {
        labelRoomDao.update(id) { it.copy(toolbar = toolbar) }
    }

    suspend fun isStaticLabel(id: Long): Boolean {
        val row = labelRoomDao.getItem(id)
        // A missing row also counts as static, because a null row gives a null dynamicLabelId.
        return row?.dynamicLabelId == null
    }

    suspend fun isNotificationLabel(id: Long): Boolean {
        val row = labelRoomDao.getItem(id)
        // The toolbar flag marks a label as a notification label, and updateLabelToolbar sets it.
        return row != null && row.toolbar
    }

    suspend fun loadDynamicLabel(id: Long): Label? {
        val label = labelRoomDao.getLabel(id)
        label?.let {
            // Rebuilds the flag array in the order toDynamicLabel reads it. sortState is parsed
            // only when a string is stored, and is otherwise left as loaded.
            it.itemTypes = booleanArrayOf(it.apps, it.bookmarks, it.contacts, it.labels,
                it.shortcuts)
            val sortStateStr = it.sortStateString
            if (sortStateStr != null) {
                it.sortState = SortState.createFromString(sortStateStr)
            }
        }
        return label
    }

    suspend fun loadMinimalLabel(id: Long): MinimalLabel? {
        return labelRoomDao.getMinimalLabel(id)
    }

    suspend fun getLabelName(labelId: Long): String? {
        val row = labelRoomDao.getItem(labelId)
        return row?.label
    }

    suspend fun isLabelMultiIcon(labelId: Long): Boolean {
        val row = labelRoomDao.getItem(labelId)
        return row != null && row.multiIcon
    }

    suspend fun getNotificationLabelsArray(): List<AbcLabelItem> {
        return labelRoomDao.notificationLabels()
    }

    // -- ALL --------------------------------------------------------------------------------------

    suspend fun updateStarred(type: Short, id: Long, isChecked: Boolean) {
        // Types not handled in this when are ignored.
        when (type) {
            ItemTypeConstants.APPLICATION -> updateAppStarred(id, isChecked)
            ItemTypeConstants.LABEL -> {
                updateLabelStarred(id, isChecked)
            }
            ItemTypeConstants.BOOKMARK -> updateBookmarkStarred(id, isChecked)
            ItemTypeConstants.SHORTCUT -> updateShortcutStarred(id, isChecked)
            ItemTypeConstants.CONTACT -> {
                // Contact stars are written through the contact query executor using the id as a
                // string. The cast throws if the executor for CONTACT is of another class.
                val contactQueryExecutor =
                    abcQueryHelper.getQueryExecutor(ItemTypeConstants.CONTACT) as ContactQueryExecutor
                contactQueryExecutor.updateStarred(application, id.toString(), isChecked)
            }
        }
    }

    internal suspend fun updateLabelStarred(id: Long, starred: Boolean) {
        labelRoomDao.update(id) { it.copy(isStarred = starred) }
    }

    // -- shortcuts --------------------------------------------------------------------------------

    internal suspend fun updateShortcutStarred(shortcutId: Long, starred: Boolean) {
        shortcutRoomDao.update(shortcutId) { it.copy(isStarred = starred) }
    }

    // ---------------------------------------------------------------------------------------------

    suspend fun updateItemName(id: Long, type: Short, name: String) {
        // Renaming an app also sets customName. Bookmark and contact names are not changed here.
        when (type) {
            ItemTypeConstants.APPLICATION -> appDao.update(id) { it.copy(dbLabel = name, customName = true) }
            ItemTypeConstants.LABEL -> labelRoomDao.update(id) { it.copy(label = name) }
            ItemTypeConstants.SHORTCUT -> shortcutRoomDao.update(id) { it.copy(dbLabel = name) }
        }
    }

    suspend fun updateLabelLayout(id: Long, selectedItem: Int) {
        labelRoomDao.update(id) { it.copy(labelLayout = selectedItem) }
    }

    suspend fun setLabelMultiIcon(id: Long, multiIcon: Boolean) {
        labelRoomDao.update(id) { it.copy(multiIcon = multiIcon) }
    }

    // -- drop -------------------------------------------------------------------------------------

    suspend fun deleteLabel(labelId: Long) {
        // Reads the rows where this label is itself an item of other labels, before the
        // associations of this label are deleted.
        val assocItems = appLabelDao.getItems(ItemTypeConstants.LABEL, labelId)

        appLabelDao.deleteItemsOfLabel(labelId)

        val labelRow = labelRoomDao.getDbRow(labelId)
        // The linked dynamic row, if any, is deleted before the label row itself.
        labelRow?.let {
            if (it.dynamicLabelId != null) {
                labelRoomDao.deleteDynamicLabel(it.dynamicLabelId)
            }
            labelRoomDao.delete(it)
        }

        // Each label that contained the deleted one has its multi-icon rebuilt, but only if that
        // parent label is multi-icon.
        for (item in assocItems) {
            updateLabelMultiIcon(item.labelId)
        }
    }

    suspend fun deleteShortcut(shortcutId: Long) {
        val row = shortcutRoomDao.getDbRow(shortcutId)
        // Does nothing when no shortcut row has this id.
        if (row != null) shortcutRoomDao.delete(row)
    }

    // -- contacts ---------------------------------------------------------------------------------

    suspend fun getContactDetailCursor(personId: Long, addSms: Boolean): List<ItemWithLabels> {
        return abcQueryHelper.getContactDetailCursor(personId, addSms)
    }

    companion object {
        const val FIELD_ABC_APP_ID = "id_app"
        const val FIELD_SORT_ORDER = "sort_order"

        /**
         * Indexed directly by item type value, matching the item type numbers listed earlier. For
         * example, type 7 gives "id_shortcut". A value outside 0..7 throws
         * ArrayIndexOutOfBoundsException.
         */
        private val TYPES_DB_FIELDS = arrayOf("id_app", "id_bookmark", "id_contact_2",
            "id_label_child", "id_call", "id_sms", "id_email", "id_shortcut")

        @JvmStatic
        fun getDbField(itemType: Short): String {
            return TYPES_DB_FIELDS[itemType.toInt()]
        }
    }
}
