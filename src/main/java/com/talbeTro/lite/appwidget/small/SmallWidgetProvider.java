/*
 * Provides small widgets through GenericWidgetProvider, which this subclass only parameterizes
 * with WidgetType.SMALL.
 */
package com.talbeTro.lite.appwidget.small;

import com.talbeTro.lite.appwidget.GenericWidgetProvider;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class SmallWidgetProvider extends GenericWidgetProvider {
    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.SMALL;
    }
}
