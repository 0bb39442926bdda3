/*
 * Syncs the launcher activities reported by the package manager into the app table and streams
 * progress while doing so. reloadAll lists the activities, loads the stored items into a local
 * list and, for each activity, removes its match from that list before inserting or updating a
 * row. Rows still left in the list at the end are disabled. Icons are drawn from drawables into
 * bitmaps, scaled and centred when large, and stored as PNG bytes. Ids of rows whose label, image
 * or disabled flag changed are gathered so their widgets are refreshed in one call.
 */
package com.talbeTro.lite

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable

import com.talbeTro.lite.appwidget.WidgetUpdater
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.queryHelper.AppRoomDao
import com.talbeTro.lite.db.tables.AppRow
import com.talbeTro.lite.utils.ImageUtils
import com.crashlytics.android.Crashlytics

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

class ApplicationInfoManager constructor(
        private val context: Context,
        private val appRoomDao: AppRoomDao
) {
    /**
     * sOldBounds and sCanvas are scratch objects reused across icons; createIconBitmap locks on
     * sCanvas before touching either.
     */
    private val pm = context.packageManager
    private val sOldBounds = Rect()
    private val sCanvas = Canvas()

    /**
     * The channel first sends a progress with only the total, then one per activity carrying index
     * + 1 and its label. getAllResolveInfo runs in the producer's own context; the database work
     * runs on the IO dispatcher.
     */
    fun CoroutineScope.reloadAll(
            discardCache: Boolean,
            packageToReload: String?
    ): ReceiveChannel<AppLoadingProgress> = produce {
        val installedApplications = getAllResolveInfo()
        withContext(Dispatchers.IO) {
            val total = installedApplications.size
            send(AppLoadingProgress(total))
            // Ids of the items whose widgets need to be refreshed
            val usedIds = ArrayList<Long>()
            // Kept mutable so each matched item can be removed; whatever remains after the loop
            // has no launcher activity left.
            val localCache = appRoomDao.getAllItems().toMutableList()

            val activities = installedApplications.map { it.activityInfo }

            activities.forEachIndexed { index, app ->
                val existingEnabledItem = consumeExistingEnabledItem(localCache, app)
                val label = insertOrUpdateApp(discardCache, app, packageToReload, usedIds, existingEnabledItem)
                send(AppLoadingProgress(total, index + 1, label))
            }

            // Unmatched rows are disabled in one batch rather than deleted.
            if (localCache.isNotEmpty()) {
                appRoomDao.disableAppsSync(localCache.map { it.id })
            }

            // One widget refresh covers every changed row, and it is skipped when nothing visible
            // changed.
            if (usedIds.isNotEmpty()) {
                WidgetUpdater.updteAppWidgetOfItem(context, usedIds.toTypedArray(), ItemTypeConstants.APPLICATION, true)
            }
        }
    }

    /**
     * The same reload for callers that pass the scope instead of calling it on one.
     */
    @JvmName("reloadAllIn")
    fun reloadAll(scope: CoroutineScope, discardCache: Boolean, packageToReload: String?): ReceiveChannel<AppLoadingProgress> =
            scope.reloadAll(discardCache, packageToReload)

    /**
     * Chooses between three paths and returns the label to report. A forced reload always reads
     * the full row. An activity with no cached item is looked up without its image, including
     * disabled rows, and inserted if absent. A cached item is only refreshed when its stored label
     * is null, and its cached label is returned either way.
     */
    private fun insertOrUpdateApp(
            discardCache: Boolean,
            a: ActivityInfo,
            packageToReload: String?,
            idToUpdate: ArrayList<Long>,
            existingEnabledItem: AbcAppItem?
    ): String {
        val label: String
        // For example, packageToReload "x" forces a fresh icon for every activity of package "x"
        // even when a cached item exists.
        val loadImage = discardCache || a.packageName == packageToReload

        if (loadImage) {
            val objFromDb = loadItem(a)
            if (objFromDb == null) {
                label = insertNewApp(a)
            } else {
                label = updateAppDiscardingCache(objFromDb, a, idToUpdate)
            }
        } else if (existingEnabledItem == null) {
            val objFromDb = appRoomDao.getDbRowByPackageAndNameIncludeDisabledNoImage(a.packageName, a.name)
            if (objFromDb == null) {
                label = insertNewApp(a)
            } else {
                updateAppDiscardingCache(objFromDb, a, idToUpdate)
                // This is the label stored before updateAppDiscardingCache ran, not the newly
                // loaded one.
                label = objFromDb.dbLabel ?: ""
            }
        } else {
            if (existingEnabledItem.dbLabel == null) {
                val objFromDb = loadItem(a)
                if (objFromDb != null) {
                    updateAppDiscardingCache(objFromDb, a, idToUpdate)
                }
            }
            label = existingEnabledItem.label
        }
        return label
    }

    /**
     * If reading the full row throws, the failure is logged and the row is read without its image.
     * That row then has a null image, so the update path treats the image as changed and bumps
     * imageVersion.
     */
    private fun loadItem(a: ActivityInfo): AppRow? {
        return try {
            appRoomDao.getDbRowByPackageAndNameIncludeDisabled(a.packageName, a.name)
        } catch (e: Exception) {
            Crashlytics.logException(Exception("Error loading image for app ${a.packageName} ${a.name}", e))
            appRoomDao.getDbRowByPackageAndNameIncludeDisabledNoImage(a.packageName, a.name)
        }
    }

    /**
     * Only the first item with the same package and name is removed, so a duplicate stays in the
     * list and is disabled later.
     */
    private fun consumeExistingEnabledItem(items: MutableList<AbcAppItem>, a: ActivityInfo): AbcAppItem? {
        val existingEnabledTask = items.find { it.packageName == a.packageName && it.name == a.name }
        if (existingEnabledTask != null) {
            items.remove(existingEnabledTask)
        }

        return existingEnabledTask
    }

    private fun updateAppDiscardingCache(objFromDb: AppRow, a: ComponentInfo, idToUpdate: ArrayList<Long>): String {
        // A custom name or icon set on the row is kept instead of the package manager's value.
        val newLabel = if (objFromDb.customName) objFromDb.dbLabel else loadLabelFromPm(a)
        val newImage = if (objFromDb.customIcon) objFromDb.image else loadImageFromPm(a)
        val disabled = objFromDb.disabled

        // If the APK file is missing, the stored update date is kept, or 0 when none is stored.
        val updateDate = loadUpdateDate(a, objFromDb.updateDate ?: 0)
        val installDate = loadInstallDate(a)

        val labelNeedsUpdate = newLabel != objFromDb.dbLabel
        val oldImage = objFromDb.image
        // With no old image the result is true. When an old image exists, a null new image or
        // identical bytes both give false, so the old image is kept.
        val imageNeedsUpdate = !(oldImage != null && (newImage == null || newImage.contentEquals(oldImage)))
        val installDateNeedsUpdate = objFromDb.installDate == null || objFromDb.installDate != installDate
        val updateDateNeedsUpdate = objFromDb.updateDate == null || objFromDb.updateDate != updateDate
        // A disabled row is always written, which re-enables it through disabled = false.
        if (installDateNeedsUpdate || updateDateNeedsUpdate || labelNeedsUpdate || imageNeedsUpdate || disabled) {
            // Use sync update to wait for the update process to complete
            appRoomDao.updateSync(
                    objFromDb.copy(
                            dbLabel = newLabel,
                            image = newImage,
                            disabled = false,
                            installDate = installDate,
                            updateDate = updateDate,
                            imageVersion = objFromDb.imageVersion + if (imageNeedsUpdate) 1 else 0
                    )
            )
            // Date-only changes update the row but do not add its id, so widgets are not refreshed
            // for them.
            if (labelNeedsUpdate || imageNeedsUpdate || disabled) {
                idToUpdate.add(objFromDb.id)
            }
        }

        return newLabel ?: ""
    }

    private fun insertNewApp(a: ComponentInfo): String {
        val label = loadLabelFromPm(a)
        val item = AppRow(
                dbLabel = label,
                name = a.name,
                packageName = a.packageName,
                image = loadImageFromPm(a),
                disabled = false,
                installDate = loadInstallDate(a),
                updateDate = loadUpdateDate(a, 0)
        )

        appRoomDao.insertSync(item)
        return label
    }

    /**
     * Returns null when the activity no longer exists or no bitmap could be made.
     */
    private fun loadImageFromPm(a: ComponentInfo): ByteArray? {
        var bitmap: Bitmap? = null
        try {
            val icon = pm.getActivityIcon(ComponentName(a.packageName, a.name))
            bitmap = createIconBitmap(icon)
        } catch (ignore: PackageManager.NameNotFoundException) {
        }

        var resImage: ByteArray? = null
        if (bitmap != null) {
            bitmap = scaleIfTooBig(bitmap)

            resImage = bitmap?.let { getByteArray(it) }
        }
        return resImage
    }

    /**
     * Only icons whose longer side exceeds twice the image size are scaled and squared. For
     * example, with an image size of 48 the limit is 96. A 192×128 icon gives a ratio of 0.5 and
     * is passed on as 96×64. scaleImage then makes it 48×32, and it is centred in a 48×48 square.
     */
    private fun scaleIfTooBig(bitmap: Bitmap): Bitmap {
        var result = bitmap
        val maxSize = ImageUtils.getImageSize(context) * 2
        val width = result.width
        val height = result.height
        if (Math.max(width, height) > maxSize) {
            // The ratio comes from the width alone, but scaleImage only uses the proportion of the
            // two sizes.
            val ratio = maxSize / width.toFloat()
            result = scaleImage(result, (width * ratio).toInt(), (height * ratio).toInt())
        }
        return result
    }

    /**
     * Fits the longer side to the image size and scales the other side with integer division,
     * keeping the aspect ratio.
     */
    private fun scaleImage(ref: Bitmap, accW: Int, accH: Int): Bitmap {
        val imageSize = ImageUtils.getImageSize(context)
        val newWidth = imageSize
        val newHeight = imageSize
        val width: Int
        val height: Int
        if (accW > accH) {
            width = newWidth
            height = accH * newHeight / accW
        } else if (accW < accH) {
            width = accW * newWidth / accH
            height = newHeight
        } else {
            width = newWidth
            height = newHeight
        }
        val resized = Bitmap.createScaledBitmap(ref, width, height, true)
        return createSquareBitmap(resized)
    }

    private fun createSquareBitmap(resized: Bitmap): Bitmap {
        val imageSize = ImageUtils.getImageSize(context)
        val newBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        val backgroundDrawable = BitmapDrawable(context.resources, resized)

        val width = resized.width
        val height = resized.height

        // Centres the resized bitmap, leaving equal transparent margins; any odd pixel goes to the
        // right or bottom.
        val left = (imageSize - width) / 2
        val top = (imageSize - height) / 2

        backgroundDrawable.setBounds(left, top, left + width, top + height)
        backgroundDrawable.draw(canvas)
        return newBitmap
    }

    private fun getByteArray(resized: Bitmap): ByteArray {
        var bos = ByteArrayOutputStream()
        // If compression fails, a same-size scaled copy is compressed into a fresh stream. That
        // stream's bytes are returned whatever the second attempt reports.
        if (!resized.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
            val tmp = Bitmap.createScaledBitmap(resized, resized.width, resized.height, true)
            if (tmp != null) {
                bos = ByteArrayOutputStream()
                tmp.compress(Bitmap.CompressFormat.PNG, 100, bos)
            }
        }
        return bos.toByteArray()
    }


    private fun loadLabelFromPm(a: ComponentInfo): String {
        return a.loadLabel(pm).toString()
    }

    private fun loadUpdateDate(a: ComponentInfo, prevDate: Long): Long {
        // The modification time of the public source file stands in for the last update time.
        val file = File(a.applicationInfo.publicSourceDir)
        return if (file.exists()) file.lastModified() else prevDate
    }

    private fun loadInstallDate(a: ComponentInfo): Long {
        // The modification time of the data directory stands in for the install time, with 0 when
        // the directory is absent.
        val file = File(a.applicationInfo.dataDir)
        return if (file.exists()) file.lastModified() else 0
    }

    fun getAllResolveInfo(): List<ResolveInfo> {
        // ACTION_MAIN with CATEGORY_LAUNCHER selects the activities that a launcher would show.
        val i = Intent(Intent.ACTION_MAIN, null)
        i.addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(i, 0)
    }

    private fun createIconBitmap(icon: Drawable): Bitmap {
        // The lock serialises use of the shared canvas and bounds rect across concurrent callers.
        synchronized(sCanvas) {
            var width = icon.intrinsicWidth
            var height = icon.intrinsicHeight

            if (icon is PaintDrawable) {
                icon.intrinsicWidth = width
                icon.intrinsicHeight = height
            } else if (icon is BitmapDrawable) {
                // Ensure the bitmap has a density.
                val bitmap = icon.bitmap
                // The width and height read above are taken before this density change. The bitmap
                // size is read afterwards, and the drawn area is centred by the difference.
                if (bitmap != null && bitmap.density == Bitmap.DENSITY_NONE) {
                    icon.setTargetDensity(context.resources.displayMetrics)
                }
            }
            val sourceWidth = icon.intrinsicWidth
            val sourceHeight = icon.intrinsicHeight
            if (sourceWidth > 0 && sourceHeight > 0) {
                // There are intrinsic sizes.
                val ratio = sourceWidth.toFloat() / sourceHeight

                // Shrinks the shorter side to keep the aspect ratio when the drawable is not
                // square.
                if (sourceWidth > sourceHeight) {
                    height = (width / ratio).toInt()
                } else if (sourceHeight > sourceWidth) {
                    width = (height * ratio).toInt()
                }
            }

            val bitmapWidth = icon.intrinsicWidth
            val bitmapHeight = icon.intrinsicHeight
            val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888)
            sCanvas.setBitmap(bitmap)

            val left = (bitmapWidth - width) / 2
            val top = (bitmapHeight - height) / 2
            // The drawable's bounds are saved here and restored after drawing, so callers that
            // share it keep their bounds.
            sOldBounds.set(icon.bounds)
            icon.setBounds(left, top, left + width, top + height)
            sCanvas.save()
            sCanvas.scale(1f, 1f, (bitmapWidth / 2).toFloat(),
                    (bitmapHeight / 2).toFloat())
            icon.draw(sCanvas)
            sCanvas.restore()
            icon.bounds = sOldBounds
            // Detaches the result so the shared canvas holds no reference to it.
            sCanvas.setBitmap(null)
            return bitmap
        }
    }

    fun getAllActivityNames(packageName: String): ArrayList<String> {
        val activityNames = ArrayList<String>()
        // Keeps the names of launcher activities that belong to the given package, in query order.
        getAllResolveInfo().mapNotNullTo(activityNames) { if (it.activityInfo.packageName == packageName) it.activityInfo.name else null }
        return activityNames
    }

    /**
     * Reloads the package manager icon and clears the custom flag only when an icon was produced.
     * A missing activity returns before the widget refresh, but a null icon still refreshes the
     * widget.
     */
    suspend fun resetIcon(id: Long, packageName: String?, name: String?) {
        try {
            val componentInfo = pm.getActivityInfo(ComponentName(packageName, name), 0)
            val image = loadImageFromPm(componentInfo)
            if (image != null) {
                appRoomDao.update(id) { it.copy(image = image, customIcon = false, imageVersion = it.imageVersion + 1) }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return
        }

        try {
            WidgetUpdater.updteAppWidgetOfItem(context, arrayOf(id), ItemTypeConstants.APPLICATION, true)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    suspend fun resetName(id: Long, componentName: ComponentName?) {
        try {
            val componentInfo = pm.getActivityInfo(componentName, 0)
            // The name is reset from the application label, whereas the reload paths use the
            // activity's own label.
            val newLabel = componentInfo.applicationInfo.loadLabel(pm)
            appRoomDao.update(id) { it.copy(dbLabel = newLabel.toString(), customName = false) }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }
}
