/*
 * Icon size choices; the config manager always picks NORMAL.
 */
package com.talbeTro.lite.shortcut

enum class LabelIconSize {
  BIG, NORMAL, SMALL, TINY
}
