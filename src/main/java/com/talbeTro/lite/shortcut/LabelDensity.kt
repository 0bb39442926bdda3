/*
 * Spacing of grid columns; COMPACT makes each column narrower.
 */
package com.talbeTro.lite.shortcut

enum class LabelDensity {
   NORMAL, COMPACT
}
