/*
 * Lets the user pick one of the app's bundled icons from IconDbManager's list, in the same grid
 * layout as ChooseAppIconActivity. The result carries a resource id rather than image bytes, so
 * nothing is decoded or copied.
 */
package com.talbeTro.lite.chooseicon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.utils.BaseActivity

/**
 * Grid of the app's own default icons (IconDbManager). The tapped icon's drawable resource id is
 * returned as the Int extra "icon".
 */
class ChooseIconActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val icons = IconDbManager.getIconsList()
        // Cells are 48 dp, and columns are one and a half times that, stretched to fill the width.
        val size = (48 * resources.displayMetrics.density).toInt()

        val grid = GridView(this)
        grid.numColumns = GridView.AUTO_FIT
        grid.columnWidth = size * 3 / 2
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.adapter = object : BaseAdapter() {
            override fun getCount(): Int = icons.size

            override fun getItem(position: Int): Int = icons[position]

            // The resource id doubles as the stable row id.
            override fun getItemId(position: Int): Long = icons[position].toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled view keeps its size and scale type, and only its image resource
                // changes.
                val v = convertView as ImageView? ?: ImageView(this@ChooseIconActivity).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    layoutParams = AbsListView.LayoutParams(size, size)
                }
                v.setImageResource(icons[position])
                return v
            }
        }
        grid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("icon", icons[position]))
            finish()
        }
        setContentView(grid)
    }
}
