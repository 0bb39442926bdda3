/*
 * Serves widget images as read-only PNG files addressed by URI path. openFile turns the path into
 * a temp-file name through getFile. The first request creates that file from the bytes
 * ItemTypeDrawable supplies, and later requests reuse it. Insert, delete, query, update and
 * getType do nothing and return null or 0.
 */
package com.talbeTro.lite.appwidget.skin

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.chooseicon.FileUtils

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.runBlocking

class WidgetImageContentProvider : ContentProvider() {

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val uriPath = uri.path!!
        val file = getFile( uriPath)
        if (file != null) {
            return try {
                // The file is opened read-only whatever mode the caller asks for; if the open
                // fails, the caller gets null.
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    // Path layout: the item type digit at index 1, the id from index 3, an optional "__" suffix at the end
    private fun getFile(uriPath: String): File? {
        // Only the single character at index 1 is read, and a non-digit throws
        // NumberFormatException.
        val itemType = ("" + uriPath[1]).toShort()
        var pos = uriPath.lastIndexOf("__");
        val suffix:String
        if(pos < 0 ){
            pos = uriPath.length
            suffix = ""
        }else {
            // The suffix keeps its leading "__". For "/2/15__dark", pos is 5, the suffix is
            // "__dark" and the id is "15", giving "2__15____dark.png". For "/2/15" the name is
            // "2__15__.png".
            suffix = uriPath.substring(pos)
        }
        val iconIdText = uriPath.substring(3, pos)
        // Text between index 3 and the suffix must be a plain number, or toLong throws.
        val iconId: Long = iconIdText.toLong()
        val fileName = "${itemType}__${iconId}__$suffix.png"
        val file = FileUtils.getTempFile(context!!, fileName)
        val tempDir = FileUtils.getTempFile(context!!, "${itemType}__${iconId}__.png").canonicalFile.parentFile
        // The canonical parent is compared with that of the suffix-free name, so a suffix with
        // path separators or ".." that resolves outside the temp directory yields null.
        if (file.canonicalFile.parentFile != tempDir) {
            return null
        }
        // An existing file is served as it is without regenerating it, so a changed drawable only
        // shows up once its temp file is gone.
        if(!file.exists()){
            val  bytes =
                runBlocking {
                    ItemTypeDrawable.getDrawableBytes(context!!, itemType, iconId)

                }
                ?: return null
            FileUtils.createTempFile(context!!, fileName, bytes)

        }
        return file

    }


    override fun insert(uri: Uri, values: ContentValues?): Nothing? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): Nothing? = null

    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Nothing? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
