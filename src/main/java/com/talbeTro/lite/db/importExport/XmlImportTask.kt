/*
 * Restores a whole XML export on a global coroutine, deserializing it with the XStream instance
 * from DbImportExport. It then imports labels, abc data, shortcuts and custom apps in that order,
 * announcing each stage to the handler. It finishes with message 1, or message 0 carrying the
 * failure.
 */
package com.talbeTro.lite.db.importExport

import android.os.Handler
import com.talbeTro.lite.R
import java.io.BufferedReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class XmlImportTask(
    private val export: DbImportExport,
    private val bout: BufferedReader,
    private val handler: Handler
) : Runnable {
    override fun run() {
        // A failure goes to the handler as a Throwable, which FileImporter shows as an import error.
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> handler.sendMessage(handler.obtainMessage(0, e)) }) {
            bout.use {
                val xstream = export.createXstream()
                export.sendStringMessage(handler, R.string.Parsing_xml)
                // If the XML root is not ExportedData, the cast throws and the failure reaches the
                // handler as message 0.
                val obj: ExportedData = xstream.fromXML(it) as ExportedData
                // Only abcs and labels count toward the total, and a null list counts as 0, so 3
                // abcs and no labels send 3.
                export.sendSizeMessage(handler, (obj.abcs?.size ?: 0) + (obj.labels?.size ?: 0))
                export.sendStringMessage(handler, R.string.Importing_labels)
                // Labels must come first because the map returned here is passed to importAbc and
                // importShortcuts.
                val labelIdMap = export.importLabels(obj.labels ?: emptyList(), handler)
                export.sendStringMessage(handler, R.string.Importing_abc_data)
                export.importAbc(labelIdMap, obj.abcs ?: emptyList(), handler)
                export.sendStringMessage(handler, R.string.importing_shortcuts)
                export.importShortcuts(labelIdMap, obj.shortcuts, handler)
                export.sendStringMessage(handler, R.string.importing_apps)
                export.importCustomApp(obj.apps, handler)
                // Message 1 is reached only after every stage has returned without throwing.
                handler.sendEmptyMessage(1)
            }
        }
    }
}
