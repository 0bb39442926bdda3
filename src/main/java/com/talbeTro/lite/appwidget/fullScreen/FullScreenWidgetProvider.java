/*
 * Ties the inherited GenericWidgetProvider behaviour to WidgetType.FULL_SCREEN through its
 * getWidgetType override.
 */
package com.talbeTro.lite.appwidget.fullScreen;

import com.talbeTro.lite.appwidget.GenericWidgetProvider;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class FullScreenWidgetProvider extends GenericWidgetProvider {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.FULL_SCREEN;
	}

}
