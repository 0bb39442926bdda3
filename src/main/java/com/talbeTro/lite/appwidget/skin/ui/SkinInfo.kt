package com.talbeTro.lite.appwidget.skin.ui

/**
 * A skin listed by the theme chooser: its folder name and whether it lives on the sdcard (editable)
 * rather than in the assets.
 */
class SkinInfo(val name: String, val isSdCard: Boolean)
