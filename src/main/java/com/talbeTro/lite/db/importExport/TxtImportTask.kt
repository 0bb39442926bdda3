/*
 * Runs a plain-text import on a global coroutine so the caller's thread is not blocked, feeding
 * the reader to DbImportExport.importDataTxt. Progress goes to the same handler, and the handler
 * then receives either message 1 or message 0 carrying the failure.
 */
package com.talbeTro.lite.db.importExport

import android.os.Handler
import java.io.BufferedReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TxtImportTask(private val export: DbImportExport, private val bout: BufferedReader,
                             private val handler: Handler) : Runnable {
    override fun run() {
        // A failure goes to the handler as a Throwable, which FileImporter shows as an import error.
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> handler.sendMessage(handler.obtainMessage(0, e)) }) {
            // use closes the reader whether the import returns or throws.
            bout.use {
                export.importDataTxt(it, handler)
                // Message 1 is sent only after importDataTxt returns without throwing.
                handler.sendEmptyMessage(1)
            }
        }
    }
}
