/*
 * Turns a label's stored layout code and the shared preferences into a LabelConfig. The layout and
 * content are both read from the same code, and icon size is always NORMAL.
 */
package com.talbeTro.lite.shortcut

import android.content.SharedPreferences
import com.talbeTro.lite.model.Label
import com.talbeTro.lite.model.MinimalLabel

class LabelConfigManager(prefs: SharedPreferences) {
  private val prefs: SharedPreferences = prefs;

  fun getConfig(label: MinimalLabel): LabelConfig {
    return LabelConfig(getLayout(label.layout),
      LabelIconSize.NORMAL,
      getContent(label.layout) ,
      if(prefs.getBoolean("use_5_columns_shortcuts", false)) LabelDensity.COMPACT else LabelDensity.NORMAL
    );
  }

  // Unknown layout codes fall back to the "defaultLayout" preference
  private fun getContent(layout: Int): LabelItemContent {
    return when (layout) {
      Label.LAYOUT_GRID_TEXT_ICON, Label.LAYOUT_LIST_TEXT_ICON -> LabelItemContent.TEXT_AND_ICON
      Label.LAYOUT_GRID_ICON -> LabelItemContent.ICON
      Label.LAYOUT_LIST_TEXT -> LabelItemContent.TEXT
      else -> getContent(prefs.getString("defaultLayout", "1")!!.toInt())
    }
  }

  /**
   * This mirrors getContent, and an unknown code falls back to the same "defaultLayout" value, so
   * layout and content stay consistent.
   */
  private fun getLayout(layout: Int): LabelLayout {
    return when (layout) {
      Label.LAYOUT_GRID_TEXT_ICON, Label.LAYOUT_GRID_ICON -> LabelLayout.GRID
      Label.LAYOUT_LIST_TEXT_ICON, Label.LAYOUT_LIST_TEXT -> LabelLayout.LIST
      else -> getLayout(prefs.getString("defaultLayout", "1")!!.toInt())
    }
  }

}
