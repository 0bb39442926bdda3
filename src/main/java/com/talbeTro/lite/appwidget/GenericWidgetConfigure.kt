/*
 * Base configuration screen for a home-screen widget. onCreate reads the widget id and sets a
 * cancelled result up front, and onResume shows the configure dialog. setupWidget, given the
 * chosen item, stores its id for the widget, renders the widget once and returns RESULT_OK with
 * the widget id, label id, title and icon bitmap. Subclasses supply only the widget type.
 */
package com.talbeTro.lite.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.db.BaseItem
import kotlinx.coroutines.runBlocking

abstract class GenericWidgetConfigure : AppCompatActivity() {

    /**
     * The id passed to us
     */
    protected var mAppWidgetId: Int = 0

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set first so backing out, or finishing for a bad id, reports cancellation to the host.
        setResult(Activity.RESULT_CANCELED)

        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // The field's initial 0 equals INVALID_APPWIDGET_ID, so an intent without extras also ends
        // here.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()// intent is bad
            return
        }
    }

    override fun onResume() {
        super.onResume()

        val dialog = WidgetConfigureDialog.create(mAppWidgetId, getWidgetType(), false)
        // A dialog already shown, or restored with the activity, is not shown again.
        if (supportFragmentManager.findFragmentByTag("configureDialog") == null)
            dialog.show(supportFragmentManager, "configureDialog")
    }

    fun setupWidget(item: BaseItem) {
        val labelId = item.id

        WidgetOptions.saveLabelIdInPref(this, mAppWidgetId, labelId)

        val appWidgetManager = AppWidgetManager.getInstance(this)
        updateAppWidget(this, labelId, appWidgetManager)

        val intent = Intent()
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        intent.putExtra("LABEL_ID", labelId)
        intent.putExtra("mobi.intuitit.android.appwidget.EXTRA_APPWIDGET_TITLE", item.label)
        // runBlocking holds the calling thread until the bitmap is built, before the result is
        // set.
        intent.putExtra("mobi.intuitit.android.appwidget.EXTRA_APPWIDGET_ICON_BITMAP", runBlocking {ItemTypeDrawable.getBitmap(this@GenericWidgetConfigure, item)})
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    protected abstract fun getWidgetType(): WidgetType

    protected fun updateAppWidget(context: Context, labelId: Long, appWidgetManager: AppWidgetManager) {
        // Blocks the caller until the widget is rendered; this path passes true, where the
        // provider's version passes false.
        runBlocking {
            WidgetUtils.updateAppWidget(context, appWidgetManager, mAppWidgetId, labelId, getWidgetType(), true)
        }
    }

}
