package com.talbeTro.lite.db.importExport

import android.os.Handler
import java.io.BufferedReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TxtImportTask(private val export: DbImportExport, private val bout: BufferedReader,
                             private val handler: Handler) : Runnable {
    override fun run() {
        GlobalScope.launch {
            bout.use {
                export.importDataTxt(it, handler)
                handler.sendEmptyMessage(1)
            }
        }
    }
}
