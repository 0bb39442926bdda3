/*
 * Configures small widgets by reusing GenericWidgetConfigure, supplying only WidgetType.SMALL as
 * its type.
 */
package com.talbeTro.lite.appwidget.small;

import com.talbeTro.lite.appwidget.GenericWidgetConfigure;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class SmallWidgetConfigure extends GenericWidgetConfigure {
    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.SMALL;
    }
}
