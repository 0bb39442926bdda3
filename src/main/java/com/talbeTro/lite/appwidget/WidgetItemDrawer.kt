/*
 * Helps fill app widget RemoteViews from a WidgetConfig. Selector and text-background names from
 * the config become drawable ids in two steps: the code finds the name's index in a string-array
 * resource, then reads the id at that index from a parallel typed array. That id is applied with
 * setBackgroundResource. getCellLayout picks a row layout from the selector, whether text is shown
 * and the icon size. getColoredText wraps text in an HTML font tag for an optional colour.
 */
package com.talbeTro.lite.appwidget

import android.content.Context
import android.text.Html
import android.widget.RemoteViews

import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.skin.WidgetConfig

object WidgetItemDrawer {

    /**
     * Does nothing when no selector is set. A name missing from the arrays resolves to 0 and is
     * still passed to setBackgroundResource.
     */
    fun setSelector(context: Context, imageId: Int, config: WidgetConfig, views: RemoteViews) {
        if (config.selector != null) {
            views.setInt(imageId, "setBackgroundResource", getSelectorViewResource(context, config.selector!!))
        }
    }

    fun getColoredText(bodyTextColor: String?, text: String, addFromHtml: Boolean): CharSequence {
        return if (bodyTextColor != null) {
            // Adds a missing # and drops alpha digits, leaving the #RRGGBB form. For example,
            // "ff00ff00" becomes "#ff00ff00" (9 chars), then "#00ff00".
            var color = bodyTextColor
            if (!color.startsWith("#")) color = "#$color"
            if (color.length == 9) color = "#" + color.substring(3)
            val code = "<font color='$color'>$text</font>"
            // With addFromHtml false, the caller gets the raw markup string instead of parsed
            // styled text.
            if (addFromHtml) Html.fromHtml(code) else code
        } else text
    }

    private fun setBackgroundTextColor(context: Context, textId: Int, config: WidgetConfig, views: RemoteViews) {
        if (config.backgroundTextColor != null) {
            views.setInt(textId, "setBackgroundResource", getBacgroundTextViewResource(context, config.backgroundTextColor!!))
        }
    }

    private fun getBacgroundTextViewResource(context: Context, resource: String): Int {
        return getResourceId(context, R.array.text_background_name, R.array.text_background_id, resource)
    }

    private fun getSelectorViewResource(context: Context, resource: String): Int {
        return getResourceId(context, R.array.selector_name, R.array.selector_id, resource)
    }

    /**
     * Does a linear search over the names. The id array is opened only on a match and recycled on
     * both paths. Returns 0 when no name matches or the id array has no entry at the matched
     * index.
     */
    private fun getResourceId(context: Context, arrayId: Int, idArrayId: Int, resource: String): Int {
        val array = context.resources.getStringArray(arrayId)
        array.indices.forEach { i ->
            if (resource == array[i]) {
                val idArray = context.resources.obtainTypedArray(idArrayId)
                if (idArray.length() > i) {
                    return idArray.getResourceId(i, 0).also { idArray.recycle() }
                }
                idArray.recycle()
            }
        }
        return 0
    }

    /**
     * Returns 0 for any selector other than the two handled names. It also returns 0 when text is
     * shown with a text-background name outside the three handled values. For example,
     * widget_background with showText false and SMALL_ICON gives
     * widget_list_element_no_text_small; with showText true and "none" it gives
     * widget_list_element_default_none.
     */
    fun getCellLayout(showText: Boolean, config: WidgetConfig, widgetLayout: WidgetLayout): Int {
        val selector = config.selector
        val backgroundTextColor = config.backgroundTextColor

        if (selector == "zzz_widget_blue_selector") {
            // Without text, the text background is ignored. The icon-size layouts match the
            // widget_background branch, and only the fallback layout differs.
            if (!showText) {
                return when (widgetLayout) {
                    WidgetLayout.BIG_ICON -> R.layout.widget_list_element_no_text_big
                    WidgetLayout.SMALL_ICON -> R.layout.widget_list_element_no_text_small
                    WidgetLayout.TINY_ICON -> R.layout.widget_list_element_no_text_tiny
                    else -> R.layout.widget_list_element_no_text_blue
                }
            }
            if (backgroundTextColor == "zzz_widget_blue_text_background") {
                return R.layout.widget_list_element_blue_blue
            } else if (backgroundTextColor == "zzz_widget_default_text_background") {
                return R.layout.widget_list_element_blue_default
            } else if (backgroundTextColor == "none") {
                return R.layout.widget_list_element_blue_none
            }
        }

        if (selector == "widget_background") {
            if (!showText) {
                return when (widgetLayout) {
                    WidgetLayout.BIG_ICON -> R.layout.widget_list_element_no_text_big
                    WidgetLayout.SMALL_ICON -> R.layout.widget_list_element_no_text_small
                    WidgetLayout.TINY_ICON -> R.layout.widget_list_element_no_text_tiny
                    else -> R.layout.widget_list_element_no_text
                }
            } else if (backgroundTextColor == "zzz_widget_blue_text_background") {
                return R.layout.widget_list_element_default_blue
            } else if (backgroundTextColor == "zzz_widget_default_text_background") {
                return R.layout.widget_list_element
            } else if (backgroundTextColor == "none") {
                return R.layout.widget_list_element_default_none
            }
        }
        return 0
    }

    /**
     * A null config leaves the views untouched. Otherwise the image gets the selector background
     * and the text gets the text background.
     */
    fun setHomeThemeInWidget(context: Context, views: RemoteViews, config: WidgetConfig?) {
        if (config != null) {
            setSelector(context, R.id.appwidget_image, config, views)
            setBackgroundTextColor(context, R.id.appwidget_text, config, views)
        }
    }
}
