/*
 * Lists four widget sizes; getLayout returns the options' layout resource whichever constant it is
 * called on.
 */
package com.talbeTro.lite.appwidget.skin;

import com.talbeTro.lite.appwidget.WidgetOptions;

/**
 * Widget size types.
 */
public enum WidgetType {

    SMALL, MEDIUM, LARGE, FULL_SCREEN;

    public int getLayout(WidgetOptions options) {
        return options.getLayout().getLayoutResource();
    }
}
