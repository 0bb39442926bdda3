/*
 * Builds the RemoteViews for one home-screen widget from a skin configuration and pushes them to
 * AppWidgetManager. updateAppWidget drives a fixed sequence: it lets the subclass adjust options,
 * loads the skin config (falling back to the widget type's default), then applies the background,
 * title, body, margins and options button before pushing and, for new widgets, saving options. The
 * background is either a solid color with generated corner bitmaps or a named drawable resource.
 * Sizes from the config are treated as dp and multiplied by the screen density; subclasses supply
 * the body and the factory picks the concrete drawer.
 */
package com.talbeTro.lite.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.appwidget.skin.WidgetConfig
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetOptionsActivity
import com.talbeTro.lite.appwidget.tablet.WidgetDrawerHoneyComb
import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Every drawing step reads the context and widgetOptions held here; subclasses implement
 * updateBody and may override initWidgetOptions.
 */
abstract class WidgetDrawer(val context: Context, val widgetOptions: WidgetOptions) :
	KoinComponent {

	/**
	 * Koin's inject is a lazy delegate, so the database helper is resolved on first use, which is
	 * when a title or body is drawn.
	 */
	protected val dbHelper by inject<DatabaseHelperBasic>()

	/**
	 * Read once at construction and used to turn config dp values into pixels; with density 2.0 a
	 * config value of 16 becomes 32 px.
	 */
	private val density: Float = context.resources.displayMetrics.density

	/**
	 * Order matters: widgetOptions must be final before the layout and option button read it, and
	 * the views are pushed before options are saved.
	 */
	suspend fun updateAppWidget(
		appWidgetManager: AppWidgetManager,
		appWidgetId: Int,
		labelId: Long?,
		widgetTypeParam: WidgetType,
		newWidget: Boolean
	) {
		// Runs before any option is read, so a subclass change here affects the layout choice and
		// the option button.
		initWidgetOptions(widgetOptions)
		val skinName = widgetOptions.skinName
		// checkWidgetType returns its argument unchanged, so widgetType always equals
		// widgetTypeParam.
		val widgetType = checkWidgetType(widgetTypeParam)

		// If the named skin has no config, the default config for this widget type is used. The
		// toast appears only when a skin name was actually given, and it is posted on the main
		// thread without waiting for it, since callers may block the main thread on this update.
		var config = SkinLoader.loadConfig(context, widgetType, skinName)
		if (config == null) {
			config = SkinLoader.loadDefaultConfig(context, widgetType)
			if (!skinName.isNullOrEmpty())
				GlobalScope.launch(Dispatchers.Main) {
					Toast.makeText(context, R.string.Skin_config_not_found, Toast.LENGTH_LONG).show()
				}
		}

		// The layout id depends on both the widget type and the current options.
		val views = RemoteViews(context.packageName, getRemoteViewLayout(widgetType))

		// The non-null assertion requires loadDefaultConfig to return a config; a null from both
		// loaders throws here before anything is pushed.
		setBackground(views, config!!)

		// With no label the title and body keep whatever the layout itself defines.
		if (labelId != null) {
			updateTitle(views, labelId, config)
			updateBody(views, appWidgetId, labelId, widgetType, config)
		}

		drawOptionButton(config, views)

		// The click intent is set even when drawOptionButton hid the button, which then simply
		// cannot be tapped.
		views.setOnClickPendingIntent(R.id.optionsButton, AppWidgetOptionsActivity.creaWidgetOptionsPendingIntent(context, appWidgetId, widgetType))

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views)

		// Only a newly added widget persists its options, after the manager already has the views.
		if (newWidget) widgetOptions.save(context, appWidgetId)

		Log.d("FO_skin", "updateAppWidget $appWidgetId")
	}

	private fun getRemoteViewLayout(widgetType: WidgetType): Int {
		return widgetType.getLayout(widgetOptions)
	}

	private fun checkWidgetType(widgetType: WidgetType): WidgetType {
		return widgetType
	}

	protected open fun initWidgetOptions(widgetOptions: WidgetOptions) {
	}

	/**
	 * A hidden title skips the database read entirely. A null or blank color gives white, while a
	 * non-blank color that fails to parse leaves the layout's color after parseColor's toast.
	 */
	private fun updateTitle(views: RemoteViews, labelId: Long, config: WidgetConfig) {
		if (config.isHideTitle) {
			views.setViewVisibility(R.id.label_title, View.GONE)
		} else {
			views.setViewVisibility(R.id.label_title, View.VISIBLE)

			views.setFloat(R.id.label_title, "setTextSize", config.titleFontSize ?: 13f)

			if (config.titleFontColor != null) {
				if (config.titleFontColor!!.trim { it <= ' ' }.length > 0) {
					val color = parseColor(config.titleFontColor, null)
					if (color != null)
						views.setInt(R.id.label_title, "setTextColor", color)

				} else {
					views.setInt(R.id.label_title, "setTextColor", Color.WHITE)
				}
			} else {
				views.setInt(R.id.label_title, "setTextColor", Color.WHITE)
			}

			// runBlocking holds the calling thread until the label name is read, even though the
			// caller is a suspend function.
			val name = runBlocking { dbHelper.getLabelName(labelId) }
			Log.d(WidgetUpdater.TAG, "-- aggiorno widget $name - ${config.widgetType}")

			views.setTextViewText(R.id.label_title, name)
		}
	}

	/**
	 * Prepends a missing '#', so "FF0000" becomes "#FF0000" and parses to red, while "red" becomes
	 * "#red" and fails. Null or empty input returns defaultValue silently; a parse failure shows a
	 * toast and then returns defaultValue.
	 */
	protected fun parseColor(colorString: String?, defaultValue: Int?): Int? {
		if (colorString != null && colorString.length > 0) {
			var colorString = colorString
			try {
				if (!colorString.startsWith("#"))
					colorString = "#" + colorString

				return Color.parseColor(colorString)
			} catch (e: IllegalArgumentException) {
				Toast.makeText(context, "Unable to parse text color " + colorString, Toast.LENGTH_LONG).show()
				return defaultValue
			}

		}
		return defaultValue
	}

	/**
	 * updateAppWidget only calls this with a non-null labelId and widgetType, despite the nullable
	 * parameter types.
	 */
	protected abstract suspend fun updateBody(views: RemoteViews, appWidgetId: Int, labelId: Long?, widgetType: WidgetType?, config: WidgetConfig)

	/**
	 * Title and icon margins are applied whether or not the button is shown; a null margin leaves
	 * the layout value untouched.
	 */
	private fun drawOptionButton(config: WidgetConfig,
								 views: RemoteViews) {
		setWidth(config.titleMarginLeft, R.id.titleMarginLeft, views)
		setHeight(config.titleMarginTop, R.id.titleMarginTop, views)

		setWidth(config.iconsMarginLeft, R.id.iconsMarginLeft, views)
		setWidth(config.iconsMarginRight, R.id.iconsMarginRight, views)

		// Portrait and landscape icon spacers are set separately, each choosing the text or
		// no-text margin from the show-text option.
		setHeight(if (widgetOptions.isShowTextOption) config.iconsMarginTop else config.iconsMarginTopNoText, R.id.iconsMarginTop, views)
		setHeight(if (widgetOptions.isShowTextOption) config.iconsMarginTopLand else config.iconsMarginTopNoTextLand, R.id.iconsMarginTop_land, views)

		// An optionsButton value of TITLE_BAR means the button is shown.
		if (config.isShowButton && widgetOptions.optionsButton == WidgetOptions.TITLE_BAR) {
			views.setViewVisibility(R.id.optionsButton, View.VISIBLE)

			setWidth(config.buttonMarginRight, R.id.optionMarginRight, views)
			setHeight(config.buttonMarginTop, R.id.optionMarginTop, views)

			// A missing skin bitmap falls back to the built-in configure drawable.
			val bitmap = SkinLoader.loadButtonBitmap(context, config.skinName, config, config.getAssetSkin() == true)
			if (bitmap != null) {
				views.setImageViewBitmap(R.id.optionsButton, bitmap)
			} else {
				views.setImageViewResource(R.id.optionsButton, R.drawable.zzz_configure_small)
			}

			setImageSize(views, config.buttonWidth, config.buttonHeight)
		} else {
			views.setViewVisibility(R.id.optionsButton, View.GONE)
		}
	}

	/**
	 * A parsable backgroundColor takes priority over a background resource, and title_theme is
	 * visible only in color mode. With neither, resource 0 clears the background image.
	 */
	private fun setBackground(views: RemoteViews, config: WidgetConfig) {
		val backgroundColor = parseColor(config.backgroundColor, null)
		views.setViewVisibility(R.id.title_theme, if (backgroundColor != null) View.VISIBLE else View.GONE)

		if (backgroundColor != null) {
			setBackgroundColor(views, config, backgroundColor)
		} else {
			val backgroundResource = config.getBackgroundResource()
			if (backgroundResource != null) {
				setBackgroundResource(views, config, backgroundResource)
			} else {
				views.setImageViewResource(R.id.widget_background, 0)
			}
		}
	}

	/**
	 * The title image name is derived from the background name, so "zzz_widget_blue" gives
	 * "zzz_widget_blue_title_scrollable".
	 */
	private fun setBackgroundResource(views: RemoteViews, config: WidgetConfig, backgroundResource: String) {
		setImageViewResource(views, R.id.widget_background, backgroundResource)

		if (!config.isHideTitle) {
			setImageViewResource(views, R.id.title_background, backgroundResource + "_title_scrollable")
		} else {
			views.setImageViewResource(R.id.title_background, 0)
		}
	}

	/**
	 * An absent or unparsable border color defaults to 0 (fully transparent), so the assertion
	 * cannot fail. The sides are solid-colored views, only the two bottom corners are bitmaps, and
	 * the resource images are cleared at the end so they cannot cover the colors.
	 */
	private fun setBackgroundColor(views: RemoteViews, config: WidgetConfig, backgroundColor: Int) {
		val borderColor = parseColor(config.borderColor, 0)!!

		// Parameters
		val cornerSize = density * 2
		val widgetThickness = density * 6 // Side width
		val strokeWidth = cornerSize // Stroke width

		val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		backgroundPaint.color = backgroundColor
		backgroundPaint.style = Paint.Style.FILL

		val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		borderPaint.color = borderColor
		borderPaint.style = Paint.Style.STROKE
		borderPaint.strokeWidth = strokeWidth

		if (config.isHideTitle) {
			views.setViewVisibility(R.id.no_title_background_theme, View.VISIBLE)
			views.setViewVisibility(R.id.title_background_theme, View.GONE)

			views.setInt(R.id.no_title_background_theme, "setBackgroundColor", borderColor)
		} else {
			views.setViewVisibility(R.id.no_title_background_theme, View.GONE)
			views.setViewVisibility(R.id.title_background_theme, View.VISIBLE)

			views.setInt(R.id.title_background_theme, "setBackgroundColor", borderColor)
		}

		views.setInt(R.id.widget_background_theme, "setBackgroundColor", backgroundColor)

		views.setInt(R.id.widget_background_theme_bottom_2, "setBackgroundColor", backgroundColor)

		views.setInt(R.id.widget_background_theme_left, "setBackgroundColor", borderColor)

		views.setInt(R.id.widget_background_theme_right, "setBackgroundColor", borderColor)

		views.setInt(R.id.widget_background_theme_bottom, "setBackgroundColor", borderColor)

		views.setImageViewBitmap(R.id.widget_background_theme_lb, createCornerBitmap(cornerSize, borderPaint, backgroundPaint, widgetThickness))

		views.setImageViewBitmap(R.id.widget_background_theme_rb, createCornerBitmapRight(cornerSize, borderPaint, backgroundPaint, widgetThickness))

		views.setImageViewResource(R.id.title_background, 0)

		views.setImageViewResource(R.id.widget_background, 0)
	}

	/**
	 * Draws into a square widgetThickness px bitmap: first the border arc, then a filled wedge on
	 * a smaller oval painted over its inner side. With radius 4 and thickness 12, the border oval
	 * is (2,-10,24,10), the fill oval (4,-8,20,8), and the sweep from 90° to 180° runs from bottom
	 * to left.
	 */
	private fun createCornerBitmap(radius: Float, borderPaint: Paint, backgroundPaint: Paint, widgetThickness: Float): Bitmap {
		// Bitmap for bottom-left corner
		val bitmap = Bitmap.createBitmap(widgetThickness.toInt(), widgetThickness.toInt(), Bitmap.Config.ARGB_8888)

		val canvas = Canvas(bitmap)

		// Draw an arc for the corner
		val arcRect1 = RectF(radius / 2, -(widgetThickness - radius / 2), 2 * (widgetThickness - radius / 2) + radius, widgetThickness - radius / 2)
		canvas.drawArc(arcRect1, 90f, 90f, false, borderPaint)

		val arcRect2 = RectF(radius, -(widgetThickness - radius), radius + 2 * (widgetThickness - radius), widgetThickness - radius)
		canvas.drawArc(arcRect2, 90f, 90f, true, backgroundPaint)
		return bitmap
	}

	/**
	 * Both ovals are centered on the bitmap's top-left corner, so the 0° to 90° sweep (right to
	 * bottom) lands inside the bitmap. With thickness 12 and radius 4, the border radius is 10 px
	 * and the fill radius 8 px.
	 */
	private fun createCornerBitmapRight(radius: Float, borderPaint: Paint, backgroundPaint: Paint, widgetThickness: Float): Bitmap {
		// Bitmap for bottom-right corner
		val bitmap = Bitmap.createBitmap(widgetThickness.toInt(), widgetThickness.toInt(), Bitmap.Config.ARGB_8888)

		val canvas = Canvas(bitmap)

		// Draw an arc for the corner
		val arcRect1 = RectF(-(widgetThickness - radius / 2), -(widgetThickness - radius / 2), widgetThickness - radius / 2, widgetThickness - radius / 2)
		canvas.drawArc(arcRect1, 0f, 90f, false, borderPaint)

		val arcRect2 = RectF(-(widgetThickness - radius), -(widgetThickness - radius), widgetThickness - radius, widgetThickness - radius)
		canvas.drawArc(arcRect2, 0f, 90f, true, backgroundPaint)
		return bitmap
	}

	/**
	 * Only the listed names map to drawables; any other name keeps drawableId 0, which clears the
	 * image.
	 */
	private fun setImageViewResource(views: RemoteViews, image: Int, backgroundResource: String) {
		var drawableId = 0
		when (backgroundResource) {
			"zzz_widget_dark_title_scrollable" -> drawableId = R.drawable.zzz_widget_dark_title_scrollable
			"zzz_widget_blue" -> drawableId = R.drawable.zzz_widget_blue
			"zzz_widget_dark" -> drawableId = R.drawable.zzz_widget_dark
			"zzz_widget_dark_title" -> drawableId = R.drawable.zzz_widget_dark_title
			"zzz_widget_simple_title" -> drawableId = R.drawable.zzz_widget_simple_title
			"zzz_widget_orange" -> drawableId = R.drawable.zzz_widget_orange
			"zzz_widget_simple" -> drawableId = R.drawable.zzz_widget_simple
			"zzz_widget_simple_title_scrollable" -> drawableId = R.drawable.zzz_widget_simple_title_scrollable
			"zzz_widget_default" -> drawableId = R.drawable.zzz_widget_default
			"zzz_widget_blue_title_scrollable" -> drawableId = R.drawable.zzz_widget_blue_title_scrollable
			"zzz_widget_default_title_scrollable" -> drawableId = R.drawable.zzz_widget_default_title_scrollable
			"zzz_widget_orange_title_scrollable" -> drawableId = R.drawable.zzz_widget_orange_title_scrollable
			"zzz_widget_blue_title" -> drawableId = R.drawable.zzz_widget_blue_title
			"zzz_widget_default_title" -> drawableId = R.drawable.zzz_widget_default_title
			"zzz_widget_orange_title" -> drawableId = R.drawable.zzz_widget_orange_title
		}

		views.setImageViewResource(image, drawableId)
	}

	/**
	 * A null size defaults to 16 dp, and only a maximum is set, so the image may render smaller;
	 * at density 1.5, 16 becomes a 24 px limit.
	 */
	private fun setImageSize(views: RemoteViews,
							 w: Int?,
							 h: Int?) {
		var w = w
		if (w == null)
			w = 16

		w = (w.toFloat() * density).toInt()

		views.setInt(R.id.optionsButton, "setMaxWidth", w)

		Log.d("FO_skin", "Button max width: " + w)

		setImageHeight(h, R.id.optionsButton, views)
	}

	/**
	 * Same defaulting and density scaling as the width, applied as setMaxHeight on the given view.
	 */
	fun setImageHeight(h: Int?, id: Int, views: RemoteViews) {
		var h = h
		if (h == null)
			h = 16

		h = (h.toFloat() * density).toInt()

		views.setInt(id, "setMaxHeight", h)

		Log.d("FO_skin", "Button max height: " + h)
	}

	/**
	 * Setting min and max to the same value pins the width; the float-to-int conversion truncates,
	 * so 5 dp at density 1.5 gives 7 px.
	 */
	private fun setWidth(w: Int?, id: Int, views: RemoteViews) {
		if (w != null) {
			val width = (w.toFloat() * density).toInt()
			views.setInt(id, "setMinWidth", width)
			views.setInt(id, "setMaxWidth", width)
		}
	}

	/**
	 * Pins the height the same way; a null value leaves the layout's height untouched.
	 */
	private fun setHeight(h: Int?, id: Int, views: RemoteViews) {
		if (h != null) {
			val height = (h.toFloat() * density).toInt()
			views.setInt(id, "setMinHeight", height)
			views.setInt(id, "setMaxHeight", height)
		}
	}

	/**
	 * The factory always returns the WidgetDrawerHoneyComb implementation, whatever the options.
	 */
	companion object {
		@JvmStatic
		fun create(context: Context, widgetOptions: WidgetOptions): WidgetDrawer {
			return WidgetDrawerHoneyComb(context, widgetOptions)
		}
	}
}
