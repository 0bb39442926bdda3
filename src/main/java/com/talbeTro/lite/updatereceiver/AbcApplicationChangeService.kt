package com.talbeTro.lite.updatereceiver

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.talbeTro.lite.ApplicationInfoManager
import com.talbeTro.lite.db.AppCacheDao
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.consumeEach
import org.koin.android.ext.android.inject

/**
 * Runs package add and remove work queued through enqueueWork. Each intent must carry extras,
 * because onHandleWork dereferences them with !! and throws when the bundle is missing.
 */
class AbcApplicationChangeService : JobIntentService() {

    /**
     * Koin resolves these lazily, on first use inside onHandleWork.
     */
    private val dbHelper: DatabaseHelperBasic by inject()
    private val appRoomDao: AppRoomDao by inject()
    private val applicationInfoManager: ApplicationInfoManager by inject()

    override fun onHandleWork(intent: Intent) {
        val packageName = intent.extras!!.getString(PACKAGE_NAME)
        val action = intent.extras!!.getString(INTENT_ACTION)

        // runBlocking holds the work thread until every suspend call returns, so the job does not
        // finish before the cache and notification updates complete.
        runBlocking {
            // Actions other than added or removed do nothing.
            if (action == Intent.ACTION_PACKAGE_ADDED) {
                Log.i("AppChangeReceiverAbc", "${packageName!!} added")
                AppCacheDao.enablePackageAndUpdateWidgets(
                    this@AbcApplicationChangeService,
                    packageName, applicationInfoManager, appRoomDao
                )
                Log.i("AppChangeReceiverAbc", "$packageName disable")
                // Drain the reload progress channel before notifying
                with(applicationInfoManager) { reloadAll(false, packageName) }.consumeEach { }
                AppToManageNotificator.notify(
                    dbHelper,
                    appRoomDao,
                    this@AbcApplicationChangeService,
                    packageName
                )
            } else if (action == Intent.ACTION_PACKAGE_REMOVED) {
                Log.i("AppChangeReceiverAbc", "${packageName!!} removed")
                // Removal only disables the package and refreshes widgets; no reload or
                // notification follows.
                AppCacheDao.disablePackageAndUpdateWidgets(
                    this@AbcApplicationChangeService,
                    packageName,
                    appRoomDao
                )
                Log.i("AppChangeReceiverAbc", "$packageName disable")
            }
        }
    }

    companion object {
        const val INTENT_ACTION = "intentAction"
        const val PACKAGE_NAME = "packageName"

        /**
         * JobIntentService expects the same job ID for every enqueue of this service class.
         */
        private const val JOB_ID = 142

        /**
         * Callers build the intent with the INTENT_ACTION and PACKAGE_NAME keys; onHandleWork
         * later handles it on a background thread.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                AbcApplicationChangeService::class.java, JOB_ID, work
            )
        }
    }
}
