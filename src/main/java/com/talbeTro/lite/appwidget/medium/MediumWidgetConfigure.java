/*
 * Binds the inherited GenericWidgetConfigure behaviour to the medium widget by returning
 * WidgetType.MEDIUM from getWidgetType.
 */
package com.talbeTro.lite.appwidget.medium;

import com.talbeTro.lite.appwidget.GenericWidgetConfigure;
import com.talbeTro.lite.appwidget.skin.WidgetType;

public class MediumWidgetConfigure extends GenericWidgetConfigure {

	@Override
	protected WidgetType getWidgetType() {
		return WidgetType.MEDIUM;
	}
}
