/*
 * Shows AppWidgetOptionsDialog for one app widget, hosted in its own activity. onCreate reads the
 * widget id and WidgetType from the intent extras, and onResume wraps them in AppWidgetArgs for
 * the dialog. The static builders write the type both as a serialized enum and as its name, so
 * either form can be read back.
 */
package com.talbeTro.lite.appwidget.skin.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talbeTro.lite.appwidget.skin.WidgetType;

public class AppWidgetOptionsActivity extends AppCompatActivity {

    private int widgetId;
    private WidgetType widgetType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a widgetId extra the id stays -1.
        widgetId = getIntent().getIntExtra("widgetId", -1);
        widgetType = ((WidgetType) getIntent().getSerializableExtra("widgetType"));
        if (widgetType==null) {
            // Falls back to the enum name when the serialized extra is absent; Enum.valueOf throws
            // if that name is null or unknown.
            widgetType = WidgetType.valueOf(getIntent().getStringExtra("widgetTypeString"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppWidgetArgs args = new AppWidgetArgs(widgetId, widgetType, true);
        final AppWidgetOptionsDialog dialog = AppWidgetOptionsDialog.create(args);
        // A dialog already shown, or restored with the activity, is not shown again.
        if (getSupportFragmentManager().findFragmentByTag("AppWidgetOptionsDialog") == null)
            dialog.show(getSupportFragmentManager(), "AppWidgetOptionsDialog");
    }

    public static PendingIntent creaWidgetOptionsPendingIntent(Context context, int widgetId, WidgetType widgetType) {
        // The request code differs for each widget id (id 3 gives -95 - 300 = -395), so widgets do
        // not share one PendingIntent.
        return PendingIntent.getActivity(context, -95 - 100*widgetId, creaWidgetOptionsIntent(context, widgetId, widgetType), 0);
    }

    public static Intent creaWidgetOptionsIntent(Context context, int widgetId, WidgetType widgetType) {
        Intent optionsIntent = new Intent(context, AppWidgetOptionsActivity.class);
        optionsIntent.putExtra("widgetId", widgetId);
        optionsIntent.putExtra("widgetType", widgetType);
        optionsIntent.putExtra("widgetTypeString", widgetType.name());
        // Needed because the context passed in may not be an activity.
        optionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return optionsIntent;
    }


}
