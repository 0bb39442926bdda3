/*
 * RemoteViewsService that answers each factory request with a new TabletWidgetViewsFactory, built
 * from the application context and the binding intent.
 */
package com.talbeTro.lite.appwidget.tablet;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TabletWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TabletWidgetViewsFactory(this.getApplicationContext(), intent);
    }
}
