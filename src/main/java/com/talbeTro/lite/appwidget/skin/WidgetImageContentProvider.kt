package com.talbeTro.lite.appwidget.skin

/**
 * Registers the provider under this package; all behaviour comes from the lite class.
 */
class WidgetImageContentProvider : com.talbeTro.lite.appwidget.skin.lite.WidgetImageContentProvider()
