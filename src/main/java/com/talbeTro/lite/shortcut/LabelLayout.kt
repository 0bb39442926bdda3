/*
 * Decides between the grid or the linear layout manager and item type.
 */
package com.talbeTro.lite.shortcut

enum class LabelLayout {
  GRID, LIST
}
