/*
 * Enumerates the widget layout choices, pairing each with a label string resource, the layout
 * resource it inflates, and whether item text is shown. Several entries share one layout resource
 * and differ only in label or isShowText; TEXT_AUTO_FIT, SMALL_ICON and TEXT_SMALL_ICON all use
 * widget_provider_scrollable_small.
 */
package com.talbeTro.lite.appwidget

import com.talbeTro.lite.R

enum class WidgetLayout(val resource: Int, val layoutResource: Int, val isShowText: Boolean) {
    TEXT_4_COLUMNS(R.string.text_4_columns, R.layout.widget_provider_scrollable, true),
    TEXT_5_COLUMNS(R.string.text_5_columns, R.layout.widget_provider_scrollable_5, true),
    TEXT_AUTO_FIT(R.string.text_with_small_icons, R.layout.widget_provider_scrollable_small, true),
    ICON_4_COLUMNS(R.string.icon_4_columns, R.layout.widget_provider_scrollable_notext, false),
    ICON_5_COLUMNS(R.string.icon_5_columns, R.layout.widget_provider_scrollable_5_notext, false),
    SMALL_ICON(R.string.small_icons, R.layout.widget_provider_scrollable_small, false),
    NORMAL_ICON(R.string.normal_icons, R.layout.widget_provider_scrollable_normal, false),
    BIG_ICON(R.string.big_icons, R.layout.widget_provider_scrollable_big, false),
    TINY_ICON(R.string.tiny_icons, R.layout.widget_provider_scrollable_tiny, false),
    TEXT_SMALL_ICON(R.string.text_with_small_icons, R.layout.widget_provider_scrollable_small, true),
    TEXT_NORMAL_ICON(R.string.text_with_normal_icons, R.layout.widget_provider_scrollable_normal, true),
    TEXT_BIG_ICON(R.string.text_with_big_icons, R.layout.widget_provider_scrollable_big, true),
    TEXT_TINY_ICON(R.string.text_with_tiny_icons, R.layout.widget_provider_scrollable_tiny, true);

    companion object {
        /**
         * The eight layouts that WidgetOptions.setLayout keeps; it replaces any other entry, for
         * example ICON_4_COLUMNS, with TEXT_SMALL_ICON on a Honeycomb tablet or TEXT_NORMAL_ICON
         * otherwise.
         */
        val layouts = arrayOf(
            TEXT_BIG_ICON,
            TEXT_NORMAL_ICON,
            TEXT_SMALL_ICON,
            TEXT_TINY_ICON,
            BIG_ICON,
            NORMAL_ICON,
            SMALL_ICON,
            TINY_ICON,
        )
    }
}
