/*
 * Binds the inherited GenericWidgetConfigure behaviour to the full-screen widget by returning
 * WidgetType.FULL_SCREEN from the getWidgetType hook.
 */
package com.talbeTro.lite.appwidget.fullScreen;

import com.talbeTro.lite.appwidget.GenericWidgetConfigure;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class FullScreenWidgetConfigure extends GenericWidgetConfigure {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.FULL_SCREEN;
	}

}
