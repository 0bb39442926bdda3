/*
 * Holds one display setup for a label's items: layout, icon size, content and density. From these
 * it builds the RecyclerView layout manager and the matching row or cell item. Grid mode also
 * resizes the recycler so whole columns fill the given width.
 */
package com.talbeTro.lite.shortcut

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.R
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.shortcut.layoutManager.LabelGridItem
import com.talbeTro.lite.shortcut.layoutManager.LabelListItem

data class LabelConfig(
  val layout: LabelLayout,
  val iconSize: LabelIconSize,
  val content: LabelItemContent,
  val density: LabelDensity
) {
  fun createLayoutManager(activity: Activity, parentWidth: Int): LinearLayoutManager {
    if (layout == LabelLayout.GRID) {
      // Compact density narrows each column by shortcut_layout_compact_diff, so more columns fit.
      val compactDiff = if (density == LabelDensity.COMPACT)  activity.resources.getDimensionPixelOffset(R.dimen.shortcut_layout_compact_diff) else 0
      val minWidth = activity.resources.getDimensionPixelSize(R.dimen.shortcut_layout_width) - compactDiff
      // For example, parentWidth 1000 and minWidth 300 give hSpan 3 and reserve 100, so each
      // column is 333 wide and the recycler is set to 999. parentWidth must be at least minWidth,
      // or hSpan is zero.
      val hSpan = parentWidth / minWidth
      val reserve = parentWidth % minWidth
      val width = minWidth + reserve / hSpan
      val rv = activity.findViewById<RecyclerView>(com.talbeTro.R.id.recycler);
      rv.layoutParams.width = width * hSpan
      return GridLayoutManager(activity, hSpan);
    }
    return LinearLayoutManager(activity)
  }

  /**
   * The item class follows the same layout check, so cells always pair with the grid manager and
   * rows with the linear one.
   */
  fun createItem(item: BaseItem, itemsTextColor: Int): SelectableItem = if (layout == LabelLayout.GRID) {
    LabelGridItem(item, this, itemsTextColor);
  } else {
    LabelListItem(item, this, itemsTextColor);
  }

}
