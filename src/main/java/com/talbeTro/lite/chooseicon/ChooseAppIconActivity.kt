/*
 * Lets the user pick the launcher icon of any installed app. onCreate queries the launcher
 * activities, sorts them by lower-cased label and shows their icons in a GridView built in code. A
 * tap turns the chosen icon into a Bitmap with toBitmap, converts it with
 * ImageUtils.convertToByteArray and finishes with RESULT_OK.
 */
package com.talbeTro.lite.chooseicon

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.talbeTro.lite.utils.BaseActivity
import com.talbeTro.lite.utils.ImageUtils

/**
 * Grid of the installed apps' launcher icons. The tapped icon is returned as PNG bytes in the
 * extra "image".
 */
class ChooseAppIconActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Lower-casing makes the order ignore case. Each sort key loads the label from
        // PackageManager.
        val apps: List<ResolveInfo> = packageManager.queryIntentActivities(launcherIntent, 0)
                .sortedBy { it.loadLabel(packageManager).toString().toLowerCase() }
        // This is 48 dp in pixels; for example, a density of 2.0 gives 96 px cells.
        val size = (48 * resources.displayMetrics.density).toInt()

        val grid = GridView(this)
        grid.numColumns = GridView.AUTO_FIT
        // Columns are one and a half cells wide (a 96 px cell gives 144 px) and stretch to fill
        // the row.
        grid.columnWidth = size * 3 / 2
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.adapter = object : BaseAdapter() {
            override fun getCount(): Int = apps.size

            override fun getItem(position: Int): ResolveInfo = apps[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled ImageView is reused as it is. Only a new one gets the scale type and
                // the fixed cell size.
                val v = convertView as ImageView? ?: ImageView(this@ChooseAppIconActivity).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    layoutParams = AbsListView.LayoutParams(size, size)
                }
                v.setImageDrawable(apps[position].loadIcon(packageManager))
                return v
            }
        }
        grid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val icon = toBitmap(apps[position].loadIcon(packageManager))
            setResult(RESULT_OK, Intent().putExtra("image", ImageUtils.convertToByteArray(this, icon)))
            finish()
        }
        setContentView(grid)
    }

    /**
     * Launcher icons are not always bitmaps (adaptive and vector icons), so others are drawn.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned without copying.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable with no intrinsic size (reported as -1) is drawn 96 px wide and high.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 96
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 96
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // setBounds must come before draw, or the drawable paints into its old or empty bounds.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
