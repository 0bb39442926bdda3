/*
 * Ties the inherited GenericWidgetProvider behaviour to the large widget by returning
 * WidgetType.LARGE from getWidgetType.
 */
package com.talbeTro.lite.appwidget.large;

import com.talbeTro.lite.appwidget.GenericWidgetProvider;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class LargeWidgetProvider extends GenericWidgetProvider {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.LARGE;
	}
}
