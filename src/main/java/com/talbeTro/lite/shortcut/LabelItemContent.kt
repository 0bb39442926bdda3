/*
 * Each content kind records whether items show their text and icon.
 */
package com.talbeTro.lite.shortcut

enum class LabelItemContent(val showText: Boolean, val showIcon: Boolean) {
  TEXT(true, false), ICON(false, true), TEXT_AND_ICON(true, true)
}
