/*
 * Keeps temporary files in a "temp" subfolder of the app's cache dir. createTempFile makes the
 * folder when needed and overwrites any file of the same name. getTempFile only builds the path,
 * and deleteTempFiles removes the folder with everything in it.
 */
package com.talbeTro.lite.chooseicon

import android.content.Context
import java.io.File

/**
 * Temporary files (e.g. widget icons served by WidgetImageContentProvider) live in one folder of
 * the cache dir, which deleteTempFiles empties.
 */
object FileUtils {
    private const val TEMP_FOLDER = "temp"

    private fun getTempFolder(context: Context): File = File(context.cacheDir, TEMP_FOLDER)

    @JvmStatic
    fun getTempFile(context: Context, fileName: String): File = File(getTempFolder(context), fileName)

    @JvmStatic
    fun createTempFile(context: Context, fileName: String, bytes: ByteArray): File {
        getTempFolder(context).mkdirs()
        val file = getTempFile(context, fileName)
        file.writeBytes(bytes)
        return file
    }

    @JvmStatic
    fun deleteTempFiles(context: Context) {
        getTempFolder(context).deleteRecursively()
    }
}
