/*
 * Reads widget skins from a config.xml, trying the app assets before the sdcard directory,
 * deserialises them with XStream and keeps them in a static cache keyed by skin name. loadConfig
 * picks the first config in a skin that matches the widget type and screen size, overlays it on
 * IceCream's matching config unless the skin is IceCream, and otherwise retries with the home
 * theme stored in shared preferences. saveSkin writes to the sdcard and empties the whole cache so
 * later loads reread files. Button bitmaps use the same asset-then-sdcard lookup.
 */
package com.talbeTro.lite.appwidget.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talbeTro.lite.R;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SkinLoader {

	public final static String LOG_TAG = "FO_skin";
	public static final String SDCARD_DIR = "sdcard/FolderOrganizer/skins";
	/**
	 * Maps skin name to its deserialised skin; it stays null until getCache first runs.
	 */
	public static HashMap<String, WidgetSkin> cache;

	/**
	 * A cache hit returns the same object each time, so changes made to it by callers are seen by
	 * later loads.
	 */
	public static WidgetSkin loadSkin(Context context, String skinName) {
		WidgetSkin skin = getCache().get(skinName);
		if (skin != null)
			return skin;
		InputStream in = null;
		boolean assetSkin = true;
		// skins bundled as assets take precedence over skins on the sdcard
		try {
			in = context.getAssets().open("skins/" + skinName + "/config.xml");
			Log.d(LOG_TAG, skinName + " loaded from asset");
		} catch (FileNotFoundException e) {
			try {
				in = new BufferedInputStream(new FileInputStream(SDCARD_DIR
						+ "/" + skinName + "/config.xml"));
				Log.d(LOG_TAG, skinName + " loaded from sdcard");
				assetSkin = false;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A parse error propagates to the caller after the stream is closed, and nothing is
			// cached for that name.
			if (in != null) {
				try {
					skin = (WidgetSkin) createXstream().fromXML(in);
					skin.setAssetSkin(assetSkin);
					getCache().put(skinName, skin);
					return skin;
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		Log.d(LOG_TAG, skinName + " not found");
		return null;
	}

	public static void createSkin(String skinName) {
		File dir = new File(SDCARD_DIR + "/" + skinName);
		dir.mkdirs();
	}

	/**
	 * The cache is cleared first, so every skin is reread on its next load, not only this one. The
	 * skin directory must already exist, as createSkin makes it; otherwise FileOutputStream throws
	 * FileNotFoundException.
	 */
	public static void saveSkin(Context context, WidgetSkin skin,
			String skinName) throws FileNotFoundException {
		clearCache();
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(SDCARD_DIR
					+ "/" + skinName + "/config.xml"));
			createXstream().toXML(skin, out);
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}

	public static void clearCache() {
		getCache().clear();
	}

	/**
	 * Default security limits deserialisation to an allow list; the wildcard adds every class in
	 * WidgetSkin's package. The aliases map the element names skin, config and resolution, and
	 * reads and writes share them, so a change here affects whether saved files load back.
	 */
	public static XStream createXstream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { WidgetSkin.class
				.getPackage().getName() + ".*" });
		xstream.alias("skin", WidgetSkin.class);
		xstream.alias("config", WidgetConfig.class);
		xstream.alias("resolution", Resolution.class);
		return xstream;
	}

	/**
	 * A null or empty list accepts any screen, and orientation is ignored: an entry of 480x800
	 * also matches width 800 and height 480.
	 */
	private static boolean matchResolution(WidgetConfig config, int width,
			int height) {
		List<Resolution> resolutions = config.getSupportedResolutions();
		if (resolutions == null || resolutions.isEmpty())
			return true;
		boolean ok = false;
		for (Resolution res : resolutions) {

			if ((res.getWidth() == width && res.getHeight() == height)
					|| (res.getWidth() == height && res.getHeight() == width)) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	public static Bitmap loadButtonBitmap(Context context, String skinName,
			WidgetConfig config, boolean assetSkin) {
		if (config == null)
			return null;
		String file = config.getButtonFile();
		if (file != null)
			return loadBitmapFromAsset(context, skinName, file, assetSkin);
		return null;
	}

	private static Bitmap loadBitmapFromAsset(Context context, String skinName,
			String fileName, boolean assetSkin) {
		InputStream in = null;
		try {
			in = context.getAssets()
					.open("skins/" + skinName + "/" + fileName);
			Log.d(LOG_TAG, skinName + "/" + fileName + " loaded from asset");
		} catch (FileNotFoundException e) {
			try {
				in = new BufferedInputStream(new FileInputStream(SDCARD_DIR
						+ "/" + skinName + "/" + fileName));
				Log.d(LOG_TAG, skinName + "/" + fileName
						+ " loaded from sdcard");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					// decodeStream gives null for undecodable data, and that null is returned here
					// without the warning below.
					return BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		Log.w(LOG_TAG, "error loading " + skinName + "/" + fileName);
		return null;
	}

	/**
	 * With a null type, matchWidgetType accepts only configs that declare no widget type.
	 */
	public static WidgetConfig loadDefaultConfig(Context context) {
		return loadDefaultConfig(context, null);
	}

	public static WidgetConfig loadDefaultConfig(Context context,
			WidgetType widgetType) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentTheme = getCurrentHomeTheme(prefs);
		WidgetConfig cfg = loadConfig(context, widgetType, currentTheme);
		if (cfg != null)
			return cfg;
		return loadConfig(context, widgetType, "IceCream");
	}

	/**
	 * Example: for skin Dark with a matching config, IceCream's config for the same type is cloned
	 * and Dark's values are merged into the clone through mergeValues. If Dark is missing or
	 * nothing in it matches, the lookup retries with the stored home theme.
	 */
	public static WidgetConfig loadConfig(Context context,
			WidgetType widgetType, String skinName) {
		if (skinName != null && skinName.length() > 0) {
			WidgetSkin skin = loadSkin(context, skinName);
			if (skin != null) {
				DisplayMetrics metrics = context.getResources()
						.getDisplayMetrics();
				int height = metrics.heightPixels;
				int width = metrics.widthPixels;
				for (WidgetConfig config : skin.getConfigs()) {
					if (matchWidgetType(config, widgetType)
							&& matchResolution(config, width, height)) {
						if (!skinName.equals("IceCream")) {
							WidgetConfig iceCreamConfig = loadConfig(context,
									widgetType, "IceCream");
							if (iceCreamConfig != null)
								config = iceCreamConfig.clone()
										.mergeValues(config);
						}
						// For IceCream itself, the cached config object is tagged and returned,
						// not a copy.
						config.setSkinName(skinName);
						config.setAssetSkin(skin.getAssetSkin());
						return config;
					}
				}
			}
		}
		String currentTheme = getCurrentHomeTheme(PreferenceManager
				.getDefaultSharedPreferences(context));
		// A null or empty name, or any name other than the current theme, is retried with the
		// current theme; a name equal to it yields null.
		if (skinName != currentTheme
				&& (skinName == null || !skinName.equals(currentTheme)))
			return loadConfig(context, widgetType, currentTheme);
		else
			return null;
	}

	/**
	 * Configs with no type match any request; a typed config matches when its string equals the
	 * enum name, such as LARGE.
	 */
	public static boolean matchWidgetType(WidgetConfig config,
			WidgetType widgetType) {
		if (widgetType == null) {
			return config.getWidgetType() == null;
		} else {
			return (config.getWidgetType() == null || widgetType.name().equals(
					config.getWidgetType()));
		}
	}

	/**
	 * saveDefaultHomeTheme writes this same key, and IceCream is the value used when nothing has
	 * been stored.
	 */
	public static String getCurrentHomeTheme(SharedPreferences preferences) {
		return preferences.getString("defaultHomeTheme", "IceCream");
	}

	public static void saveDefaultHomeTheme(SharedPreferences preferences,
			String skinName) {
		// apply commits in the background, so the write is not guaranteed to be on disk when this
		// returns.
		preferences.edit().putString("defaultHomeTheme", skinName).apply();
	}

	public static HashMap<String, WidgetSkin> getCache() {
		if (cache == null) {
			cache = new HashMap<String, WidgetSkin>();
		}
		return cache;
	}

	/**
	 * Returns one layout whatever the skin or widget type.
	 */
	public static int getWidgetLayout() {
		return R.layout.appwidget_provider_ics;

	}
}
