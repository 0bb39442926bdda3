/*
 * Binds the inherited GenericWidgetConfigure behaviour to the large widget by returning
 * WidgetType.LARGE from getWidgetType.
 */
package com.talbeTro.lite.appwidget.large;

import com.talbeTro.lite.appwidget.GenericWidgetConfigure;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class LargeWidgetConfigure extends GenericWidgetConfigure {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.LARGE;
	}
}
