/*
 * Ties the inherited GenericWidgetProvider behaviour to the medium widget by returning
 * WidgetType.MEDIUM from getWidgetType.
 */
package com.talbeTro.lite.appwidget.medium;

import com.talbeTro.lite.appwidget.GenericWidgetProvider;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class MediumWidgetProvider extends GenericWidgetProvider {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.MEDIUM;
	}
}
