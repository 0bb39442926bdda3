/*
 * Sizes the shortcut window, applies an optional skin, and turns BaseItems into rows for the
 * label's RecyclerView. The constructor fixes the window width and builds the title.
 * initLayoutManager must then run before createItems, because it stores the LabelConfig that
 * createItems uses for every row. Skin backgrounds and colours are applied only when the
 * FOLDER_USE_SKIN preference is true.
 */
package com.talbeTro.lite.shortcut.layoutManager

import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.R
import com.talbeTro.lite.AbcViewBinder
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.model.MinimalLabel
import com.talbeTro.lite.shortcut.FolderSkinUtils
import com.talbeTro.lite.shortcut.LabelConfig
import com.talbeTro.lite.shortcut.LabelShortcut
import com.talbeTro.lite.shortcut.LabelShortcutTitle
import com.xwray.groupie.kotlinandroidextensions.Item

class LabelLayoutManager(
        val activity: LabelShortcut,
        val prefs: SharedPreferences
) {

    /**
     * -1 marks a colour not yet read from the skin; it stays -1 when the skin is off.
     */
    private var itemsTextColor = -1
    private val labelShortcutTitle: LabelShortcutTitle
    private lateinit var labelConfig: LabelConfig

    init {
        val layout = activity.findViewById<LinearLayout>(R.id.shortcutLayout)
        val params = layout.layoutParams

        // Tablets get a fixed 500 dp width. Other devices use the screen width minus 40 dp: for
        // example, 1080 px at density 2 gives 1080 - 80 = 1000 px.
        val width: Int = if (FolderOrganizerApplication.isHoneycombTablet(activity)) {
            val maxWidth = 500 * FolderOrganizerApplication.getDensity()
            maxWidth.toInt()
        } else {
            val displaymetrics = DisplayMetrics()
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            display.getMetrics(displaymetrics)
            val pixels = 40 * FolderOrganizerApplication.getDensity()
            displaymetrics.widthPixels - pixels.toInt()
        }
        params.width = width

        // The title must exist before initSkin runs, since initSkin sets the title layout's
        // background.
        labelShortcutTitle = LabelShortcutTitle(activity, prefs)

        if (prefs.getBoolean("FOLDER_USE_SKIN", false)) {
            initSkin(prefs)
        }
    }

    private fun getItemsTextColor(): Int {
        // Reads the skin text colour on first use if it is still unset while the skin is on.
        if ((itemsTextColor == -1) && prefs.getBoolean("FOLDER_USE_SKIN", false)) {
            itemsTextColor = FolderSkinUtils.getBodyTextColor(prefs, activity)
        }
        return itemsTextColor
    }

    private fun initSkin(prefs: SharedPreferences) {
        try {
            // An IllegalArgumentException from the skin is swallowed, so the window keeps its
            // default backgrounds and the colour lookup below still runs.
            labelShortcutTitle.titleLayout.setBackgroundDrawable(FolderSkinUtils.createTitleDrawable(prefs, activity))
            activity.window.setBackgroundDrawable(FolderSkinUtils.createBodyDrawable(prefs, activity))
        } catch (e: IllegalArgumentException) {
        }

        try {
            itemsTextColor = FolderSkinUtils.getBodyTextColor(prefs, activity)
        } catch (e: IllegalArgumentException) {
        }
    }

    fun updateTitleView(label: MinimalLabel) {
        labelShortcutTitle.updateTitleView(label)
    }

    fun showLabelContextMenu(abcLabel: MinimalLabel) = labelShortcutTitle.showLabelContextMenu(abcLabel)

    fun createItems(items: List<BaseItem>): List<Item> {
        val textColor = getItemsTextColor()
        return items.map { item -> labelConfig.createItem(item, textColor) }
    }

    fun initLayoutManager(labelConfig: LabelConfig) {
        this.labelConfig = labelConfig
        val layout = activity.findViewById<LinearLayout>(R.id.shortcutLayout)
        // The width chosen in the constructor is handed to the config when it builds the layout
        // manager.
        val layoutManager = labelConfig.createLayoutManager(activity, layout.layoutParams.width)
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler)
        AbcViewBinder.initRecyclerView(recyclerView, layoutManager)
    }
}
