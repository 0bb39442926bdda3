/*
 * Applies the stored black-theme preference to AppCompat night mode, either as the app-wide
 * default or for one activity. It reports the value once as an analytics user property when
 * constructed. The companion helpers color drawables and views from the current theme's
 * attributes.
 */
package com.talbeTro.lite.preferences

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.firebase.analytics.FirebaseAnalytics

class NightModeManager(app: Context, private val prefs: SharedPreferences) {
    init {
        FirebaseAnalytics.getInstance(app).setUserProperty("nightMode",
                getValueFromPrefs().toString())
    }

    fun setDefaultValue(newValue: Boolean? = null) {
        AppCompatDelegate.setDefaultNightMode(toInt(newValue ?: getValueFromPrefs()))
    }

    fun setLocal(activity: AppCompatActivity, newValue: Boolean? = null,
                 oldValue: Boolean? = null): Boolean {
        val value = newValue ?: getValueFromPrefs()
        // Skips reapplying when the value is unchanged; callers can pass the returned value back
        // as oldValue on the next call.
        if (value != oldValue) {
            activity.delegate.localNightMode = toInt(value)
            activity.delegate.applyDayNight()
        }
        return value
    }

    /**
     * An unset preference means day mode.
     */
    private fun getValueFromPrefs() = prefs.getBoolean("useBlackTheme", false)

    private fun toInt(value: Boolean) = if (value) AppCompatDelegate.MODE_NIGHT_YES
        else AppCompatDelegate.MODE_NIGHT_NO

    companion object {
        fun tint(context: Context, drawable: Drawable) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true)
            // SRC_ATOP recolors the drawable's opaque pixels with the theme's control color.
            drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        }

        fun setBackground(view: View) {
            val value = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
            view.setBackgroundColor(value.data)
        }
    }
}
