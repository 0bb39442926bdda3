/*
 * Shows a list of ways to change the icon of one stored item, identified by the "type" and "id"
 * intent extras, and saves the result to that item. onCreate builds an in-memory cursor of
 * options. Each row's _id is also the request code for the screen that row opens, so the click
 * handler can map a row id straight to a startActivityForResult call. onActivityResult reads the
 * returned image bytes or icon id, passes them to dbHelper.updateIcon and finishes with RESULT_OK.
 * The reset and multi-icon rows act at once and close the screen without opening another one.
 */
package com.talbeTro.lite.chooseicon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import com.talbeTro.lite.ApplicationInfoManager
import com.talbeTro.lite.R
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.lite.dialogs.SimpleDialogOneShoot
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.utils.BaseActivity
import com.talbeTro.lite.utils.ImageUtils
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Allow selecting the image source which will be starting the corresponding intent for selecting the icon.
 */
class SelectIconChooserActivity : BaseActivity() {
    /**
     * Filled only for type 0 items, at the end of onCreate, and read by the reset action. Both
     * stay null when the item lookup returns null.
     */
    private var packageNameParam: String? = null
    private var appName: String? = null
    /**
     * Set from the "id" extra, which defaults to 0. It is overwritten by the saved value when
     * state is restored.
     */
    var itemId: Long = 0
        private set
    /**
     * Chooses the branches used across the class: 0 uses the AbcAppItem and app-icon calls, 1 uses
     * the bookmark calls, and 3 adds the multi-icon row and converts default icon ids.
     */
    private var itemType: Short = 0

    // Koin dependency injection using delegates
    private val dbHelper: DatabaseHelperBasic by inject()
    private val applicationInfoManager: ApplicationInfoManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be read before the adapter is built, because createCursor decides which rows to add
        // from itemType and itemId.
        itemType = intent.getShortExtra("type", 0)
        itemId = intent.getLongExtra("id", 0)

        // CursorAdapter needs the "_id" column, and that value is the id later passed to the click
        // listener.
        val sourceListAdapter = object : CursorAdapter(this, runBlocking { createCursor() }, 0) {
            override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
                layoutInflater.inflate(android.R.layout.simple_list_item_1, null)

            override fun bindView(view: View, context: Context, cursor: Cursor) {
                val textView = view as TextView
                textView.text = cursor.getString(1)

                // Column 2 ("link") holds "true" or "false" only on the reset row. Other rows hold
                // null and stay enabled. For example, when there is no custom icon,
                // "false".toBoolean() is false and the reset row is greyed out.
                val enableColumn = cursor.getString(2)
                textView.isEnabled = enableColumn == null || enableColumn.toBoolean()
            }
        }

        val listView = ListView(this)
        listView.adapter = sourceListAdapter
        // The row id is compared with the constants rather than the position, because the
        // multi-icon and reset rows are not always present.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, row: View, _: Int, id: Long ->
                if (id == DEFAULT_ICONS.toLong()) {
                    openDefaultIconActivity()
                } else if (id == IMAGE_GALLERY.toLong()) {
                    openImageGallery()
                } else if (id == APPS_ICONS.toLong()) {
                    openAppsIconActivity()
                } else if (id == LAUNCHER_ICON_PACK.toLong()) {
                    val intent = Intent(this@SelectIconChooserActivity, ChooseIconPackActivity::class.java)
                    startActivityForResult(intent, LAUNCHER_ICON_PACK)
                } else if (id == ICON_PACK.toLong()) {
                    val intent = Intent(this@SelectIconChooserActivity, IconPackActivity::class.java)
                    startActivityForResult(intent, ICON_PACK)
                } else if (id == RESET_ICON.toLong()) {
                    // A click on a disabled reset row still reaches this listener. This check
                    // makes it do nothing.
                    if (row.isEnabled) {
                        runBlocking {
                            if (itemType.toInt() == 0) {
                                // The !! relies on the fields set at the end of onCreate for type
                                // 0 items.
                                applicationInfoManager.resetIcon(itemId, packageNameParam!!, appName!!)
                            } else {
                                dbHelper.resetBookmarkIcon(itemId)
                            }
                        }
                        this@SelectIconChooserActivity.finish()
                    }
                } else if (id == MULTI_ICON.toLong()) {
                    // Sets the multi-icon flag first and then updates with it. The activity
                    // finishes without setResult, so the caller gets the default RESULT_CANCELED.
                    runBlocking {
                        dbHelper.setLabelMultiIcon(itemId, true)
                        dbHelper.updateLabelMultiIcon(itemId)
                    }
                    this@SelectIconChooserActivity.finish()
                }
            }
        setContentView(listView)

        runBlocking {
            // The title and the app fields are loaded after the list is shown. If no item is
            // found, the default title stays.
            val item: BaseItem? = dbHelper.getItemCursor(itemType, itemId)

            if (item != null) {
                this@SelectIconChooserActivity.setTitle(item.label)
                if (itemType.toInt() == 0) {
                    val appItem = item as AbcAppItem
                    packageNameParam = appItem.packageName
                    appName = appItem.name
                }
            }
        }
    }

    /**
     * Get Cursor for all the possible ways to change the icon
     */
    private suspend fun createCursor(): MatrixCursor {
        /**
         * Setup for the cursor
         */
        val cursor = MatrixCursor(arrayOf("_id", "name", "link", "folder"))

        // Rows appear in the order they are added here.
        cursor.addRow(arrayOf<Any?>(LAUNCHER_ICON_PACK, "Icon packs", null, null))
        cursor.addRow(arrayOf<Any?>(ICON_PACK, getString(R.string.other_packs) + "...", null, null))

        // the multi icon option is offered only for item type 3
        if (itemType.toInt() == 3) {
            cursor.addRow(arrayOf<Any?>(MULTI_ICON, getString(R.string.use_multi_icon), null, null))
        }
        cursor.addRow(arrayOf<Any?>(IMAGE_GALLERY, getString(R.string.Android_Image_Gallery), null, null))
        cursor.addRow(arrayOf<Any?>(DEFAULT_ICONS, getString(R.string.default_icons), null, null))
        cursor.addRow(arrayOf<Any?>(APPS_ICONS, getString(R.string.application_icons), null, null))

        // selection for any custom image removal
        val hasCustomIcon: Boolean = when (itemType.toInt()) {
            0 -> dbHelper.isCustomIcon(itemId)
            1 -> dbHelper.isCustomBookmarkIcon(itemId)
            else -> return cursor
        }
        // The flag is stored as a string so that bindView can read it back with getString and
        // toBoolean.
        cursor.addRow(arrayOf<Any?>(RESET_ICON, getString(R.string.reset_icon), hasCustomIcon.toString(), null))
        return cursor
    }

    /**
     * Open the image gallery
     */
    private fun openImageGallery() {
        // The picker returns the chosen image as a Uri in data.data. The IMAGE_GALLERY branch
        // below decodes it.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, IMAGE_GALLERY)
    }

    private fun openDefaultIconActivity() {
        val intent = Intent(this, ChooseIconActivity::class.java)
        // The chooser receives the item id under "groupId".
        intent.putExtra("groupId", itemId)
        startActivityForResult(intent, DEFAULT_ICONS)
    }

    private fun openAppsIconActivity() {
        val intent = Intent(this, ChooseAppIconActivity::class.java)
        intent.putExtra("groupId", itemId)
        startActivityForResult(intent, APPS_ICONS)
    }

    override fun onResume() {
        super.onResume()
        // For app items, this calls SimpleDialogOneShoot.show on every resume, with the key
        // "warning_app_icon_not_changed" and the default shared preferences.
        if (itemType.toInt() == 0) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            SimpleDialogOneShoot.show(
                this,
                "warning_app_icon_not_changed",
                R.string.change_icon,
                R.string.app_icon_warning,
                prefs
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // success stays false on cancel, null data, an unknown request code, an IOException or an
        // OutOfMemoryError. In those cases the activity stays open so the user can pick another
        // source.
        var success = false
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                when (requestCode) {
                    // Both screens return the image as a byte array under "image". It is stored
                    // with a null icon id.
                    LAUNCHER_ICON_PACK, APPS_ICONS -> {
                        val byteImageFile = data.getByteArrayExtra("image")
                        runBlocking {
                            dbHelper.updateIcon(itemId, null, byteImageFile, itemType)
                        }
                        success = true
                    }
                    DEFAULT_ICONS -> {
                        // Falls back to -1 when the extra is missing. The value is still passed on
                        // to updateIcon.
                        val iconId = data.getIntExtra("icon", -1)
                        // The chooser returns a drawable id; a label stores its database icon id.
                        val icon = if (itemType.toInt() == 3) IconDbManager.convertToIconDb(iconId) else iconId
                        runBlocking {
                            dbHelper.updateIcon(itemId, icon, null, itemType)
                        }
                        success = true
                    }
                    ICON_PACK -> {
                        val byteImageFile = data.getByteArrayExtra("image")
                        runBlocking {
                            dbHelper.updateIcon(itemId, null, byteImageFile, itemType)
                        }
                        success = true
                    }
                    IMAGE_GALLERY -> {
                        /**
                         * Get the byte array from the bitmap and update icon
                         */
                        val tempUri = data.data
                        // A null Uri leaves success false.
                        if (tempUri != null) {
                            try {
                                val imageFile = convertToByteArray(tempUri)
                                if (imageFile != null) {
                                    runBlocking {
                                        dbHelper.updateIcon(itemId, null, imageFile, itemType)
                                    }
                                }
                                // Set even when convertToByteArray returns null, so the activity
                                // then finishes without any update.
                                success = true
                            } catch (e: IOException) {
                                SimpleDialogFragment.createAndShow(this, R.string.select_jpg_bmp_title, R.string.select_jpg_bmp)
                            }
                        }
                    }
                }
            } catch (e: OutOfMemoryError) {
                SimpleDialogFragment.createAndShow(this, R.string.image_too_big, R.string.image_too_big)
            }
        }
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    @Throws(IOException::class)
    private fun convertToByteArray(tempUri: Uri): ByteArray? {
        // Decodes the whole image at full size. It can throw an IOException for unreadable
        // content.
        val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, tempUri)
        return ImageUtils.convertToByteArray(this, bitmap)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the id and type are saved. packageNameParam and appName are loaded again in
        // onCreate.
        outState.putLong(ITEM_ID, itemId)
        outState.putShort(ITEM_TYPE, itemType)
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)

        // Falls back to -1 if the key is absent. This replaces the value read from the intent in
        // onCreate.
        itemId = state.getLong(ITEM_ID, -1)
        itemType = state.getShort(ITEM_TYPE)
    }

    companion object {
        private const val ITEM_ID = "SelectAppDialog_ITEM_ID"
        private const val ITEM_TYPE = "SelectAppDialog_ITEM_TYPE"

        /**
         * The request code to send with the intent to get data back
         */
        const val REQUEST_CODE: Int = 180

        /**
         * Key codes for what was selected
         */
        private const val DEFAULT_ICONS: Int = 60000
        /**
         * These values serve both as row ids and as request codes, so they must stay distinct from
         * each other.
         */
        private const val APPS_ICONS: Int = 61000
        const val IMAGE_GALLERY: Int = 10000
        const val ICON_PACK: Int = 20000
        const val LAUNCHER_ICON_PACK: Int = 63000
        const val RESET_ICON: Int = 62000
        const val MULTI_ICON: Int = 50000
    }
}
