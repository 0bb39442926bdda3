/*
 * Finds the image for each kind of item: apps, bookmarks, contacts, direct-call contacts, labels
 * and shortcuts. A label with a nonzero labelIcon that IconDbManager maps to a resource shows that
 * resource. Other items use image bytes stored through dbHelper, or a contact photo, and fall back
 * to a default resource chosen by item type. The object also draws two composite bitmaps: a
 * contact photo with a number-type badge and an action bar, and a 3x3 grid of a label's item icons
 * inside a skinned border. Default bitmaps and the black text paint are cached in this singleton
 * and shared by all callers.
 */
package com.talbeTro.lite

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Align
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView

import com.talbeTro.lite.FolderOrganizerApplication.Companion.dbHelper
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.AbcContactDirectItem
import com.talbeTro.lite.db.AbcContactItem
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.AbcShorcutItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor
import com.talbeTro.lite.db.queryHelper.DirectCallQueryExecutor
import com.talbeTro.lite.glide.GlideApp
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.shortcut.FolderSkinUtils
import com.talbeTro.lite.utils.ImageUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ItemTypeDrawable {
    /**
     * getDrawableUri builds item URIs by appending "<type>/<id>__<imageVersion>" to this base.
     */
    val CONTENT_PROVIDER_URL = "content://com.talbeTro.lite.widget/"
    /**
     * Cache of decoded default bitmaps, indexed by item type in parallel with DEFAULT_RESOURCES.
     * Slots are filled on first use by getOrDefault. The 8 slots mean item.type must be in 0..7
     * when it is used as an index here.
     */
    private val DEFAULT_ICONS = arrayOfNulls<Bitmap>(8)
    /**
     * Fallback resource for each item type, indexed by item.type. The Glide error image and
     * getOrDefault both read it.
     */
    private val DEFAULT_RESOURCES = intArrayOf(
            R.drawable.app,
            R.drawable.html,
            R.drawable.kuzer,
            R.drawable.icon_default,
            R.drawable.kuzer,
            R.drawable.kuzer,
            R.drawable.kuzer,
            R.drawable.icon_default
    )

    /**
     * Created by the first getOrCreateBlackPaint call and reused after that.
     */
    private var blackPaintPrivate: Paint? = null
    /**
     * White at alpha 198 of 255, so the photo shows faintly through the badge and action bar
     * backgrounds.
     */
    private val backgroundPaint = createBackgroundPaint()
    val paint = createPaint()

    /**
     * A label whose nonzero labelIcon converts to a resource id gets that resource directly.
     * Otherwise, including when convertToIcon returns null, Glide loads the item itself and shows
     * the type's default resource if loading fails.
     */
    fun loadImage(item: BaseItem, imageView: ImageView) {
        item.let {
            if (it is AbcLabelItem) {
                it.labelIcon?.takeIf { icon -> icon != 0 }?.let { icon -> IconDbManager.convertToIcon(icon) }
            } else
                null
        }?.let { imageView.setImageResource(it)
        } ?: GlideApp.with(imageView.context)
            .load(item)
            .dontAnimate()
            .error(DEFAULT_RESOURCES[item.type.toInt()])
            .into(imageView)
    }

    /**
     * submit().get() blocks the calling thread until Glide has the file.
     */
    fun loadImage(item: BaseItem, context: Context): File {
        return GlideApp.with(context).downloadOnly().load(item).submit().get() as File
    }

    /**
     * If the actual bitmap is null returns the default image according to the item type
     *
     * @param context       Mandatory for resources
     * @param item          Mandatory for the default icon
     * @return The bitmap for this item
     */
    suspend fun getBitmap(context: Context, item: BaseItem): Bitmap? {
        // The resource lookup and the database read run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val icon = item.let {
                if (it is AbcLabelItem) {
                    it.labelIcon?.takeIf { labelIcon -> labelIcon != 0 }?.let { labelIcon -> IconDbManager.convertToIcon(labelIcon) }
                } else
                    null
            }
            // A built-in label icon comes from resources. Everything else comes from stored bytes;
            // decodeByteArray returns null for bytes it cannot decode, and the item type's default
            // is used then.
            if (icon != null) {
                // The cast assumes the label resource is a bitmap drawable.
                val labelIcon = context.resources.getDrawable(icon)
                (labelIcon as BitmapDrawable).bitmap
            } else {
                val byteArray = dbHelper.getItemImageSync(item)
                byteArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        ?: getOrDefault(null, item.type, context)
            }

        }
    }

    fun getDrawableUri(item: BaseItem): Uri {
        return Uri.parse(CONTENT_PROVIDER_URL + item.type.toInt() + "/" + item.id + "__" +
                item.imageVersion)
    }

    suspend fun getDrawableBytes(item: BaseItem): ByteArray? {
        val icon = item.let {
            if (it is AbcLabelItem) {
                it.labelIcon?.takeIf { labelIcon -> labelIcon != 0 }?.let { labelIcon -> IconDbManager.convertToIcon(labelIcon) }
            } else
                null
        }
        // A built-in label icon has no stored bytes, so null is returned and the database is not
        // read.
        if (icon != null) return null
        return withContext(Dispatchers.IO){
            dbHelper.getItemImageSync(item)
        }

    }

    /**
     * The contact's number type is turned into the badge text and drawn over the photo, then the
     * bitmap is encoded to bytes.
     */
    fun getDirectContactImage(context: Context, item: AbcContactDirectItem): ByteArray {
        return createContactBytes(context, item.contactPersonId, item.actionText, DirectCallQueryExecutor
                .getNumberType(item.contactType))
    }

    /**
     * A return of 0 means the item has its own image (a stored image or a contact photo), so no
     * resource applies. Types without a case also return 0.
     */
    fun getDrawableResource(context: Context, item: BaseItem): Int {
        return when (item) {
            is AbcBookmarkItem -> getBookmarkResource(item)
            is AbcContactItem -> getContactResource(context, item.id)
            is AbcLabelItem -> getLabelResource(item)
            else -> 0
        }
    }

    /**
     * Returns -1 for unmatched types. For a label, a nonzero icon must map through convertToIcon,
     * because of the !!.
     */
    fun getNotificationIcon(item: BaseItem): Int {
        return when {
            item is AbcAppItem || item is AbcShorcutItem -> R.drawable.icon_default
            item is AbcBookmarkItem -> R.drawable.html
            item is AbcContactItem || item is AbcContactDirectItem -> R.drawable.kuzer
            item is AbcLabelItem -> {
                val icon = item.labelIcon ?: 0
                if (icon != 0) {
                    IconDbManager.convertToIcon(icon)!!
                } else R.drawable.icon
            }
            else -> -1
        }
    }

    private fun getBookmarkResource(item: AbcBookmarkItem): Int {
        // Running out of memory while reading the stored image is handled like having no image:
        // the bookmark default is returned.
        return try {
            if (dbHelper.getItemImageSync(item) != null) {
                0
            } else R.drawable.html
        } catch (e: OutOfMemoryError) {
            R.drawable.html
        }
    }

    private fun getContactBitmap(context: Context, id: Long): Bitmap? {
        // A missing photo becomes the contact default bitmap, which is null only if decoding that
        // default runs out of memory.
        return ContactQueryExecutor.loadContactPhoto(context, id).let { getOrDefault(it, ItemTypeConstants.CONTACT, context) }
    }

    /**
     * Returns null if reading or encoding the photo runs out of memory.
     */
    private fun getContactBytes(context: Context, id: Long): ByteArray? {
        return try {
            ImageUtils.convertToByteArray(context, ContactQueryExecutor.loadContactPhoto(context, id))
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /**
     * Reports 0 when a photo exists, and the contact default when there is no photo or loading it
     * runs out of memory.
     */
    private fun getContactResource(context: Context, id: Long): Int {
        return try {
            if (ContactQueryExecutor.loadContactPhoto(context, id) == null) {
                R.drawable.kuzer
            } else {
                0
            }
        } catch (e: OutOfMemoryError) {
            R.drawable.kuzer
        }
    }

    /**
     * Returns bitmap itself when it is non-null. Otherwise it decodes the default for type once
     * and caches it. If that decode runs out of memory, null is returned and the slot stays empty,
     * so the next call tries again.
     */
    internal fun getOrDefault(bitmap: Bitmap?, type: Short, context: Context): Bitmap? {
        var actual = bitmap
        if (actual == null) {
            if (DEFAULT_ICONS[type.toInt()] == null) {
                try {
                    val icon = context.resources.getDrawable(DEFAULT_RESOURCES[type.toInt()])
                    DEFAULT_ICONS[type.toInt()] = (icon as BitmapDrawable).bitmap
                } catch (e: OutOfMemoryError) {
                    return null
                }

            }
            actual = DEFAULT_ICONS[type.toInt()]
        }
        return actual
    }

    /**
     * Order of precedence: a stored image wins (0), then a built-in label icon that maps to a
     * resource, then icon_default.
     */
    private fun getLabelResource(item: AbcLabelItem): Int {
        if (dbHelper.getItemImageSync(item) != null) {
            return 0
        }
        val labelRes = item.labelIcon.let { it ?: 0 }
        if (labelRes != 0) {
            val iconId = IconDbManager.convertToIcon(labelRes)
            if (iconId != null) return iconId
        }
        return R.drawable.icon_default
    }

    private fun createPaint(): Paint {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = Color.WHITE
        return p
    }

    private fun createBackgroundPaint(): Paint {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = Color.WHITE
        p.alpha = 198
        return p
    }

    /**
     * Only the textSize from the first call is kept. Later calls get the cached paint, whatever
     * size they pass.
     */
    private fun getOrCreateBlackPaint(textSize: Int): Paint {
        if (blackPaintPrivate == null) {
            val blackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            blackPaint.color = Color.BLACK
            blackPaint.textSize = textSize.toFloat()
            blackPaint.textAlign = Align.CENTER
            blackPaintPrivate = blackPaint
        }

        return blackPaintPrivate!!
    }

    /**
     * At density 2: size 96, rectSize 14, rectTextSize 28. The badge is a 28x28 box at the top
     * left with corner radius 14, so it is drawn as a circle, and its text is centred at x 14,
     * baseline 26. The action bar spans y 68..96 across the full width, and its text is centred at
     * x 48, baseline 94.
     */
    private fun createContactBitmap(context: Context, personId: Long, actionText: String,
                                    typeText: String): Bitmap {
        val contactImage = getContactBitmap(context, personId)
        val density = FolderOrganizerApplication.getDensity()
        val size = (48 * density).toInt()
        val rectSize = (7 * density).toInt()
        val rectTextSize = (14 * density).toInt()

        val textPaint = getOrCreateBlackPaint(rectTextSize)

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // getContactBitmap returns null only when decoding the default runs out of memory. The !!
        // then throws.
        val src = Rect(0, 0, contactImage!!.width, contactImage.height)
        val dst = Rect(0, 0, size, size)

        canvas.drawBitmap(contactImage, src, dst, paint)

        val numberTypeRect = RectF(0f, 0f, rectTextSize.toFloat(), rectTextSize.toFloat())
        canvas.drawRoundRect(numberTypeRect, rectSize.toFloat(), rectSize.toFloat(), backgroundPaint)
        canvas.drawText(typeText, (rectTextSize / 2).toFloat(), (rectTextSize - 2).toFloat(), textPaint)

        val actionRect = RectF(0f, (size - rectTextSize).toFloat(), size.toFloat(), size.toFloat())
        canvas.drawRoundRect(actionRect, rectSize.toFloat(), rectSize.toFloat(), backgroundPaint)
        canvas.drawText(actionText, (size / 2).toFloat(), (size - 2).toFloat(), textPaint)
        return bitmap
    }

    private fun createContactBytes(context: Context, personId: Long, actionText: String, typeText: String):
            ByteArray {
        val bitmap = createContactBitmap(context, personId, actionText, typeText)
        return ImageUtils.convertToByteArray(context, bitmap)
    }

    /**
     * Item icons fill cells row by row. A null labelId leaves just the border. bitmapToAdd goes in
     * the cell after the last item read, if fewer than nine were read.
     */
    internal suspend fun createLabelMultiIconBitmap(context: Context, labelId: Long?, prefs: SharedPreferences
                                           , bitmapToAdd: Bitmap?): Bitmap {
        val res = context.resources
        val imageSize = res.getDimensionPixelSize(R.dimen.shortcut_image_dimension)
        val margin = res.getDimensionPixelSize(R.dimen.multi_icon_margin).toFloat()
        val padding = res.getDimensionPixelSize(R.dimen.multi_icon_padding).toFloat()
        val cellSize = calcCellSize(imageSize, margin, padding)
        val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)

        drawBorder(context, prefs, imageSize, c)

        if (labelId == null) return bitmap

        val items = dbHelper.getItems(labelId).take(9)
        var i = 0
        var itemBitmap: Bitmap
        // i counts every item read, including ones skipped by continue, so a skipped item leaves a
        // gap rather than moving later icons forward.
        while (i < items.size && i < 9) {
            val item = items[i++]
            // A missing bitmap leaves its cell empty.
            itemBitmap = ItemTypeDrawable.getBitmap(context, item) ?: continue
            drawCell(itemBitmap, c, margin, padding, cellSize, i - 1)
        }
        // With nine items read, there is no free cell and bitmapToAdd is not drawn.
        if (i < 9 && bitmapToAdd != null) {
            drawCell(bitmapToAdd, c, margin, padding, cellSize, i)
        }
        return bitmap
    }

    private fun drawCell(bitmap: Bitmap, c: Canvas, margin: Float, padding: Float,
                         cellSize: Float, pos: Int) {
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        // Example: pos 4 gives row 1, col 1, the centre cell; pos 8 gives the bottom-right cell.
        val row = pos / 3
        val col = pos % 3
        val left = calcStartCell(margin, padding, cellSize, col)
        val top = calcStartCell(margin, padding, cellSize, row)
        val right = left + cellSize
        val bottom = top + cellSize
        c.drawBitmap(bitmap, src, Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()), paint)
    }

    /**
     * Works out margin + (cellSize + padding) * col. With margin 4, cellSize 20, padding 2 and col
     * 2, that is 4 + 40 + 4 = 48. The same function is used for rows.
     */
    private fun calcStartCell(margin: Float, padding: Float, cellSize: Float, col: Int): Float {
        var left = margin + cellSize * col
        if (col > 0) left += padding * col
        return left
    }

    private fun drawBorder(context: Context, prefs: SharedPreferences, imageSize: Int, c: Canvas) {
        // The first three stored colours are passed to createBodyDrawable. The border is drawn
        // first so the cells are painted on top of it.
        val itemsInFolderColors = FolderSkinUtils.readItemsInFolderColors(prefs)
        val border = FolderSkinUtils.createBodyDrawable(context, itemsInFolderColors[0], itemsInFolderColors[1], itemsInFolderColors[2], false, R.dimen.body_drawable_stroke_multi_icon)
        border.setBounds(0, 0, imageSize, imageSize)
        border.draw(c)
    }

    /**
     * Three cells and two paddings fit between the two margins. With imageSize 72, margin 4 and
     * padding 2: (72 - 8 - 4) / 3 = 20.
     */
    private fun calcCellSize(imageSize: Int, margin: Float, padding: Float): Float {
        val numCells = 3
        return (imageSize - 2 * margin - (numCells - 1).toFloat() * padding) / numCells.toFloat()
    }

    suspend fun createLabelMultiIconBytes(context: Context, labelId: Long?, prefs: SharedPreferences)
            : ByteArray {
        // Builds the grid with no extra cell and encodes it to bytes.
        val merged = createLabelMultiIconBitmap(context, labelId, prefs, null)
        return ImageUtils.convertToByteArray(context, merged)
    }

    suspend fun getDrawableBytes(context: Context, itemType: Short, id: Long): ByteArray? {
        // For a contact the photo is read directly. Other types are looked up by row, and
        // null is returned when no row exists.
        return if (itemType == ItemTypeConstants.CONTACT) {
            getContactBytes(context, id)
        } else {
            dbHelper.getItemCursor(itemType, id)?.let {
                ItemTypeDrawable.getDrawableBytes(it)
            }
        }
    }
}
