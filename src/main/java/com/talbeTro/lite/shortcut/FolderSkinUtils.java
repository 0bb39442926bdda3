/*
 * Turns folder color settings into drawables and color ints. Each color is stored as a hex string
 * without '#'. The read helpers fetch a value or its default and give 6-digit values a two-digit
 * alpha prefix. The create methods add '#', parse each string through parseColor, and build
 * gradient drawables for a folder's title and body. A string that will not parse falls back to a
 * fixed color and can raise a toast, so bad settings never stop drawing.
 */
package com.talbeTro.lite.shortcut;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.Toast;

import com.talbeTro.lite.R;

public class FolderSkinUtils {
  public static final String FOLDER_TITLE_COLOR = "FOLDER_TITLE_COLOR";
  public static final String FOLDER_TITLE_END_COLOR = "FOLDER_TITLE_END_COLOR";
  public static final String FOLDER_BORDER_COLOR = "FOLDER_BORDER_COLOR";
  public static final String FOLDER_BACKGROUND_COLOR = "FOLDER_BACKGROUND_COLOR";
  public static final String FOLDER_BACKGROUND_END_COLOR = "FOLDER_BACKGROUND_END_COLOR";

  public static final String FOLDER_TITLE_TEXT_COLOR = "FOLDER_TITLE_TEXT_COLOR";
  public static final String FOLDER_BODY_TEXT_COLOR = "FOLDER_BODY_TEXT_COLOR";

  public static final String ITEMS_FOLDER_BORDER_COLOR = "ITEMS_FOLDER_BORDER_COLOR";
  public static final String ITEMS_FOLDER_BACKGROUND_START_COLOR = "ITEMS_FOLDER_BACKGROUND_COLOR";
  public static final String ITEMS_FOLDER_BACKGROUND_END_COLOR = "ITEMS_FOLDER_BACKGROUND_END_COLOR";

  /**
   * Defaults are 6 hex digits with no alpha; the read methods add it. DEFAULT_TEXT_COLOR already
   * has 8 digits, so it is used as is.
   */
  public static final String DEFAULT_TITLE_COLOR = "AAAAAA";
  public static final String DEFAULT_BORDER_COLOR = "AAAAAA";
  private static final String DEFAULT_TEXT_COLOR = "FFFFFFFF";
  public static final String DEFAULT_BACKGROUND_COLOR = "444444";

  /**
   * Two-hex-digit alpha prefixes added to 6-digit values.
   */
  public static final String DEFAULT_BORDER_OPACITY = "EE";
  public static final String DEFAULT_BODY_START_OPACITY = "EE";
  public static final String DEFAULT_BODY_END_OPACITY = "BB";

  /**
   * Only a value exactly 6 characters long gets the "AA" prefix, so the default "AAAAAA" becomes
   * "AAAAAAAA". An 8-digit value, or a value of any other length, is returned unchanged.
   */
  private static String readTitleColor(SharedPreferences sharedPreferences) {
    String titleColor = sharedPreferences.getString(FOLDER_TITLE_COLOR, DEFAULT_TITLE_COLOR);
    if (titleColor.length()==6) {
      titleColor = "AA" + titleColor;
    }
    return titleColor;
  }

  /**
   * The default end color is the start color with its first two characters swapped for "55": start
   * "AA123456" gives "55123456". A start shorter than 2 characters makes substring throw
   * StringIndexOutOfBoundsException.
   */
  private static String readTitleEndColor(SharedPreferences sharedPreferences, String defaultFolderTitleStartColor) {
    return sharedPreferences.getString(FOLDER_TITLE_END_COLOR, "55" + defaultFolderTitleStartColor.substring(2));
  }

  private static String readTitleTextColor(SharedPreferences sharedPreferences) {
    return sharedPreferences.getString(FOLDER_TITLE_TEXT_COLOR, DEFAULT_TEXT_COLOR);
  }

  private static String readBodyTextColor(SharedPreferences sharedPreferences) {
    return sharedPreferences.getString(FOLDER_BODY_TEXT_COLOR, DEFAULT_TEXT_COLOR);
  }

  /**
   * Public, unlike the other readers. Works like readTitleColor, but the prefix is
   * DEFAULT_BORDER_OPACITY.
   */
  public static String readBorderColor(SharedPreferences sharedPreferences) {
    String borderColor = sharedPreferences.getString(FOLDER_BORDER_COLOR, DEFAULT_BORDER_COLOR);
    if (borderColor.length()==6) {
      borderColor = DEFAULT_BORDER_OPACITY + borderColor;
    }
    return borderColor;
  }

  private static String readBackgroundColor(SharedPreferences sharedPreferences) {
    String backgroundColor = sharedPreferences.getString(FOLDER_BACKGROUND_COLOR, DEFAULT_BACKGROUND_COLOR);
    if (backgroundColor.length()==6) {
      backgroundColor = DEFAULT_BODY_START_OPACITY + backgroundColor;
    }
    return backgroundColor;
  }

  /**
   * Derives its default the same way as the title end color: "EE444444" becomes "BB444444".
   */
  private static String readBackgroundEndColor(SharedPreferences sharedPreferences, String defaultBackgroundColor) {
    return sharedPreferences.getString(FOLDER_BACKGROUND_END_COLOR, DEFAULT_BODY_END_OPACITY + defaultBackgroundColor.substring(2));
  }

  /**
   * Returns 7 entries by position: title, title end, border, background, background end, title
   * text, body text. The end colors depend on the starts being read first, and callers index this
   * array, so the order must not change.
   */
  public static String[] readColors(SharedPreferences sharedPreferences) {
    String titleColor = readTitleColor(sharedPreferences);
    String titleEndColor = readTitleEndColor(sharedPreferences, titleColor);
    String borderColor = readBorderColor(sharedPreferences);
    String backgroundColor = readBackgroundColor(sharedPreferences);
    String backgroundEndColor = readBackgroundEndColor(sharedPreferences, backgroundColor);
    String titleTextColor = readTitleTextColor(sharedPreferences);
    String bodyTextColor = readBodyTextColor(sharedPreferences);
    return new String[] {titleColor, titleEndColor, borderColor, backgroundColor, backgroundEndColor, titleTextColor, bodyTextColor};
  }

  /**
   * These values are returned raw, with no alpha prefix added. Order is border, background start,
   * background end.
   */
  public static String[] readItemsInFolderColors(SharedPreferences sharedPreferences) {
    String borderColor = sharedPreferences.getString(ITEMS_FOLDER_BORDER_COLOR, "0ba4ba");
    String backgroundColor = sharedPreferences.getString(ITEMS_FOLDER_BACKGROUND_START_COLOR, "110ba4ba");
    String backgroundEndColor = sharedPreferences.getString(ITEMS_FOLDER_BACKGROUND_END_COLOR, "110ba4ba");
    return new String[] {borderColor, backgroundColor, backgroundEndColor};
  }

  /**
   * Draws a top-left to bottom-right gradient with a stroked border and rounded corners. Callers
   * pass color strings without '#', since it is added here. strokeWidthDimen is a dimension
   * resource id, and it is turned into pixels.
   */
  public static Drawable createBodyDrawable(Context context, String borderColorString, String backgroundColorString,
                                            String backgroundEndColorString,
                                            boolean showErrors, int strokeWidthDimen) {
    GradientDrawable bodyDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
        parseColor(context, "#" + backgroundColorString, showErrors, "#EE444444"),
        parseColor(context, "#" + backgroundEndColorString, showErrors, "#BB444444")
    });
    Resources resources = context.getResources();
    int strokeSize = resources.getDimensionPixelSize(strokeWidthDimen);
    bodyDrawable.setStroke(strokeSize, parseColor(context, "#" + borderColorString, showErrors, "#EEAAAAAA"));
    // (1,1) is the bottom-right corner in fractional coordinates.
    bodyDrawable.setGradientCenter(1,1);
    bodyDrawable.setGradientRadius(resources.getDimensionPixelSize(R.dimen.body_drawable_gradient_radius));
    bodyDrawable.setCornerRadius(resources.getDimensionPixelSize(R.dimen.body_drawable_corner_radius));
    return bodyDrawable;
  }

  /**
   * Same as the full version, using the default body stroke width.
   */
  public static Drawable createBodyDrawable(Context context, String borderColorString, String backgroundColorString,
                                            String backgroundEndColorString,
                                            boolean showErrors) {
    return createBodyDrawable(context, borderColorString, backgroundColorString, backgroundEndColorString,
        showErrors, R.dimen.body_drawable_stroke);
  }

  /**
   * Draws a left-to-right linear gradient between the two title colors. The fallbacks match the
   * default title start and end colors.
   */
  public static GradientDrawable createTitleDrawable(Context context, String titleColorString, String titleEndColorString,
                                               boolean showErrors) {
    GradientDrawable titleDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
        parseColor(context, "#" + titleColorString, showErrors, "#AAAAAAAA"),
        parseColor(context, "#" + titleEndColorString, showErrors, "#55AAAAAA")
    });
    titleDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    float scale = context.getResources().getDisplayMetrics().density;
    // 4dp in pixels: a density of 2.0 gives 8px. The stroke color is transparent, so no border
    // shows.
    titleDrawable.setStroke((int) (scale * 4), Color.TRANSPARENT);
    return titleDrawable;
  }

  /**
   * colorString must already start with '#'. On IllegalArgumentException it shows a toast only
   * when showErrors is set, then parses defaultHtmlColor. That default is not guarded, so it has
   * to be a valid color.
   */
  public static int parseColor(Context context, String colorString, boolean showErrors, String defaultHtmlColor) {
    try {
      return Color.parseColor(colorString);
    } catch (IllegalArgumentException e) {
      if (showErrors) {
        Toast.makeText(context, "Error parsing color string " + colorString, Toast.LENGTH_SHORT).show();
      }
      return Color.parseColor(defaultHtmlColor);
    }
  }

  /**
   * Reads the start color first because the default end color is derived from it; parse errors are
   * toasted.
   */
  public static GradientDrawable createTitleDrawable(SharedPreferences sharedPreferences, Context context) {
    String titleColorString = readTitleColor(sharedPreferences);
    String titleEndColorString = readTitleEndColor(sharedPreferences, titleColorString);
    return createTitleDrawable(context, titleColorString, titleEndColorString, true);
  }

  /**
   * Defaults to the inset body drawable.
   */
  public static Drawable createBodyDrawable(SharedPreferences sharedPreferences, Context context) {
    return createBodyDrawable(sharedPreferences, context, true);
  }

  /**
   * The background end color is read after the background color because its default is derived
   * from it.
   */
  public static Drawable createBodyDrawable(SharedPreferences sharedPreferences, Context context, boolean inset) {
    String borderColor = readBorderColor(sharedPreferences);
    String backgroundColor = readBackgroundColor(sharedPreferences);
    Drawable drawable = createBodyDrawable(context,
        borderColor,
        backgroundColor,
        readBackgroundEndColor(sharedPreferences, backgroundColor),
        true
    );
    if (inset) {
      // An 8dp inset on every side: a density of 3.0 gives 24px.
      int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
      return new InsetDrawable(drawable, padding);
    }
    return drawable;
  }

  /**
   * Ignores sharedPreferences and draws the default skin from fixed strings equal to the prefixed
   * defaults.
   */
  public static Drawable createDefaultBodyDrawable(SharedPreferences sharedPreferences, Context context, boolean inset) {
    Drawable drawable = createBodyDrawable(context,
        "EEAAAAAA", "EE444444", "BB444444", true);
    if (inset) {
      int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
      return new InsetDrawable(drawable, padding);
    }
    return drawable;
  }

  /**
   * DEFAULT_TEXT_COLOR is used both when nothing is stored and when the stored value will not
   * parse.
   */
  public static int getTitleTextColor(SharedPreferences sharedPreferences, Context context) {
    String titleTextColor = readTitleTextColor(sharedPreferences);
    return parseColor(context, "#"+titleTextColor, true, "#"+DEFAULT_TEXT_COLOR);
  }

  public static int getBodyTextColor(SharedPreferences sharedPreferences, Context context) {
    String bodyTextColor = readBodyTextColor(sharedPreferences);
    return parseColor(context, "#"+bodyTextColor, true, "#"+DEFAULT_TEXT_COLOR);
  }}
