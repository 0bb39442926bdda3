/*
 * Lists .xml and .txt files found under backup folders on external storage and imports the one the
 * user taps. The import runs on a background thread and reports through a Handler whose messages
 * drive a ProgressDialog: arg2 sets the maximum, a String sets the message, a Throwable shows an
 * error dialog, arg1 advances progress, and any other message dismisses the dialog and closes the
 * activity. start() checks the read-storage permission first and, if it is not granted, requests
 * it through the fragment instead of launching.
 */
package com.talbeTro.lite

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.talbeTro.lite.db.importExport.DbImportExport
import com.talbeTro.lite.dialogs.SimpleDialogFragment

import org.koin.android.ext.android.inject

import java.io.File
import java.io.IOException

class FileImporter : AppCompatActivity() {
    /**
     * Set on each tap before the import thread starts; the handler dereferences it with !!, so
     * messages must come only after a tap.
     */
    internal var pd: ProgressDialog? = null
    internal val dbImportExport: DbImportExport by inject()

    /**
     * Handler() with no Looper binds to the creating thread, here the main thread, so
     * handleMessage may touch the dialog and views.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The branches are checked in order, so a message with arg2 > 0 only sets the maximum,
            // even if it also carries obj or arg1; arg2 = 50 makes the bar determinate with max
            // 50.
            if (msg.arg2 > 0) {
                pd!!.isIndeterminate = false
                pd!!.max = msg.arg2
            } else if (msg.obj is String) {
                pd!!.setMessage(msg.obj.toString())
            } else if (msg.obj is Throwable) {
                // The dialog is hidden, not dismissed, and the activity stays open to show the
                // error.
                pd!!.hide()

                val e = msg.obj as Throwable
                e.printStackTrace()
                val errorMessage = getString(R.string.import_error) + ": " + e.message
                SimpleDialogFragment.createAndShow(this@FileImporter, errorMessage)
            } else if (msg.arg1 > 0) {
                pd!!.incrementProgressBy(msg.arg1)
            } else {
                pd!!.dismiss()
                this@FileImporter.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filelister)
        val menuTitle = getString(R.string.import_menu)
        initialize(menuTitle)

        val listView = findViewById<ListView>(android.R.id.list)
        listView.setOnItemClickListener { _, _, i, _ ->
            val fileName = listView.adapter.getItem(i) as String
            pd = ProgressDialog(this).apply {
                isIndeterminate = true
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setMessage(getString(R.string.Importing_data))
                show()
            }
            // Import runs off the main thread. An IOException goes to the handler as an import error.
            Thread {
                try {
                    dbImportExport.importData(fileName, handler)
                } catch (e: IOException) {
                    // obtainMessage(0, e) leaves arg1 and arg2 at 0, so the exception reaches the
                    // Throwable branch.
                    handler.sendMessage(handler.obtainMessage(0, e))
                }
            }.start()
        }
    }

    /**
     * The export folder is scanned first, then the two other folders only if they already exist;
     * nothing is listed when the export folder is unavailable.
     */
    private fun initialize(title: String) {
        this.title = title

        val filelist = ArrayList<String>()
        val dir = getDirectory(EXPORT_DIR)
        if (dir != null) {
            getFiles(dir, filelist)

            val appsFile = File(APPS_ORGANIZER_DIR)
            if (appsFile.exists())
                getFiles(appsFile, filelist)

            val abcFile = File(ABC_ORGANIZER_DIR)
            if (abcFile.exists())
                getFiles(abcFile, filelist)

            displayFiles(filelist)
        }
    }

    private fun getDirectory(dir: String): File? {
        val title = findViewById<View>(R.id.filelister_message) as TextView
        val state = Environment.getExternalStorageState()

        // These states mean storage is absent or read-only, so the directory is not looked up or
        // created.
        if (Environment.MEDIA_REMOVED == state
            || Environment.MEDIA_UNMOUNTABLE == state
            || Environment.MEDIA_UNMOUNTED == state
            || Environment.MEDIA_MOUNTED_READ_ONLY == state
        ) {
            title.text = getString(R.string.sdcard_error)
            return null
        }
        val myDir = checkDirExists(dir)
        if (myDir == null) {
            title.text = getString(R.string.directory_error, dir)
        }
        return myDir
    }

    /**
     * Recurses into subfolders; listFiles returns null when it cannot list, which is treated as
     * empty.
     */
    private fun getFiles(f: File, fileList: ArrayList<String>) {
        if (f.isDirectory) {
            for (file in f.listFiles() ?: emptyArray()) {
                getFiles(file, fileList)
            }
        } else {
            val name = f.name
            // The match is case-sensitive, so "a.XML" is skipped.
            if (name.matches(Regex(".*\\.xml")) || name.matches(Regex(".*\\.txt"))) {
                fileList.add(f.absolutePath)
            }
        }

    }

    private fun displayFiles(fileList: ArrayList<String>) {
        // Case-insensitive sort puts "b.xml" before "C.xml".
        fileList.sortWith(String.CASE_INSENSITIVE_ORDER)

        findViewById<ListView>(android.R.id.list).itemsCanFocus = false
        findViewById<ListView>(android.R.id.list).choiceMode = ListView.CHOICE_MODE_SINGLE

        val adapter = ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, fileList)
        findViewById<ListView>(android.R.id.list).adapter = adapter
        findViewById<ListView>(android.R.id.list).emptyView = findViewById<View>(android.R.id.empty)
    }

    companion object {
        const val REQUEST_READ_EXTERNAL_STORAGE = 223
        const val FILE_EXTENSION = "xml"

        /**
         * Computed once with the companion; the trailing slash lets folder names be appended, so
         * "/sdcard" becomes "/sdcard/".
         */
        private val SDCARD = appendSlash(Environment.getExternalStorageDirectory().absolutePath)
        val APPS_ORGANIZER_DIR = SDCARD + "AppsOrganizer/"
        val ABC_ORGANIZER_DIR = SDCARD + "TalbeTro/"
        val EXPORT_DIR = SDCARD + "FolderOrganizer/Backups/"

        private fun appendSlash(path: String): String {
            return if (!path.endsWith("/")) {
                "$path/"
            } else path
        }

        /**
         * Returns the path if it already exists or mkdirs creates it, otherwise null.
         */
        fun checkDirExists(dir: String) : File? {
            val f = File(dir)
            var myDir: File? = null
            if (!f.exists()) {
                if (f.mkdirs()) {
                    myDir = f
                }
            } else {
                myDir = f
            }
            return myDir
        }

        fun start(f: Fragment) {
            f.requireActivity().run {
                val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    f.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_READ_EXTERNAL_STORAGE)
                } else {
                    startActivity(Intent(this, FileImporter::class.java))
                }
            }
        }
    }
}
