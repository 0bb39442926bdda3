/*
 * Maps between the icon ids stored in the database and the app's drawable resource ids, and lists
 * the available icons. Every public method first calls initMaps, which builds the forward map, its
 * inverse and the icon array once, under a lock, on first use. The forward map takes 73
 * consecutive db ids, 2130837504 through 2130837576, each to a different drawable, so the inverse
 * is one-to-one and has the same size. Unknown ids behave differently in the two conversion
 * directions.
 */
package com.talbeTro.lite.model;

import android.annotation.SuppressLint;

import com.talbeTro.lite.R;

import java.util.HashMap;
import java.util.Map;

public class IconDbManager {
	
	/**
	 * key: db icon id, value: icon id
	 */
	public static HashMap<Integer, Integer> iconsMap;
	/**
	 * Drawable ids in HashMap iteration order, not in the order they were put; filled by initMaps.
	 */
	private static int[] iconsList;
	private static HashMap<Integer, Integer> iconsMapInv; //key: icon id, value: db icon id
	
	
	// Conversion methods -----------------------
	public static int convertToIconDb(int iconId) {
		initMaps();
		// An icon id that is not a value in the map gives null here, and unboxing it to int throws
		// NullPointerException.
		return iconsMapInv.get(iconId);
	}
	
	
	public static Integer convertToIcon(int iconDbId) {
		initMaps();
		// Returns the boxed value so an unknown db id comes back as null; callers must check
		// before unboxing.
		return iconsMap.get(iconDbId);
	}
	
	
	/**
	 * A non-null iconsMap marks the work as done; synchronization makes the check and the build
	 * happen once even when several threads call in together.
	 */
	private static synchronized void initMaps() {
		if (iconsMap == null) {
			// The db ids are fixed resource id values as stored in the database
			@SuppressLint("UseSparseArrays")
			final HashMap<Integer, Integer> map = new HashMap<>(100);
			map.put(2130837504, R.drawable.agt_member);
			map.put(2130837505, R.drawable.binary);
			map.put(2130837506, R.drawable.cam_unmount);
			map.put(2130837507, R.drawable.camera_unmount);
			map.put(2130837508, R.drawable.cardgame);
			map.put(2130837509, R.drawable.cdimage);
			map.put(2130837510, R.drawable.chardevice);
			map.put(2130837511, R.drawable.doc);
			map.put(2130837512, R.drawable.energy);
			map.put(2130837513, R.drawable.favorites);
			map.put(2130837514, R.drawable.file_temporary);
			map.put(2130837515, R.drawable.floppy_unmount);
			map.put(2130837516, R.drawable.globe);
			map.put(2130837517, R.drawable.hardware);
			map.put(2130837518, R.drawable.icon);
			map.put(2130837519, R.drawable.icon_default);
			map.put(2130837520, R.drawable.image2);
			map.put(2130837521, R.drawable.images);
			map.put(2130837522, R.drawable.internet_connection_tools);
			map.put(2130837523, R.drawable.joystick);
			map.put(2130837524, R.drawable.kbackgammon);
			map.put(2130837525, R.drawable.keyboard);
			map.put(2130837526, R.drawable.kfm_home);
			map.put(2130837527, R.drawable.klaptopdaemon);
			map.put(2130837528, R.drawable.knode);
			map.put(2130837529, R.drawable.kontact);
			map.put(2130837530, R.drawable.kopete);
			map.put(2130837531, R.drawable.kpaint);
			map.put(2130837532, R.drawable.kpat);
			map.put(2130837533, R.drawable.kspread_ksp);
			map.put(2130837534, R.drawable.kstars);
			map.put(2130837535, R.drawable.kweather);
			map.put(2130837536, R.drawable.messenger);
			map.put(2130837537, R.drawable.midi);
			map.put(2130837538, R.drawable.mp3);
			map.put(2130837539, R.drawable.mp3player_alt_unmount);
			map.put(2130837540, R.drawable.multimedia);
			map.put(2130837541, R.drawable.multimedia2);
			map.put(2130837542, R.drawable.news);
			map.put(2130837543, R.drawable.package_favorite);
			map.put(2130837544, R.drawable.package_games_board);
			map.put(2130837545, R.drawable.package_games_strategy);
			map.put(2130837546, R.drawable.pda_black);
			map.put(2130837547, R.drawable.schedule);
			map.put(2130837548, R.drawable.service_manager);
			map.put(2130837549, R.drawable.sms);
			map.put(2130837550, R.drawable.video);
			map.put(2130837551, R.drawable.graphic_design);
			map.put(2130837552, R.drawable.iconthemes);
			map.put(2130837553, R.drawable.java_jar);
			map.put(2130837554, R.drawable.kaboodle);
			map.put(2130837555, R.drawable.katomic);
			map.put(2130837556, R.drawable.kmail);
			map.put(2130837557, R.drawable.mail_generic);
			map.put(2130837558, R.drawable.mail_new);
			map.put(2130837559, R.drawable.mail);
			map.put(2130837560, R.drawable.package_games_arcade);
			map.put(2130837561, R.drawable.thumbnail);
			map.put(2130837562, R.drawable.wifi);
			map.put(2130837563, R.drawable.package_games_kids);
			map.put(2130837564, R.drawable.ksmiletris);
			map.put(2130837565, R.drawable.kchart);
			map.put(2130837566, R.drawable.kwallet);
			map.put(2130837567, R.drawable.demo);
			map.put(2130837568, R.drawable.blockdevice);
			map.put(2130837569, R.drawable.app);
			map.put(2130837570, R.drawable.folder_favorites);
			map.put(2130837571, R.drawable.kuzer);
			map.put(2130837572, R.drawable.folder_public);
			map.put(2130837573, R.drawable.folder_html);
			map.put(2130837574, R.drawable.html);
			map.put(2130837575, R.drawable.network);
			map.put(2130837576, R.drawable.zzz_main_shortcuts);
			
			// The forward map is published before the inverse and the array are filled, but
			// everything stays inside the synchronized method.
			iconsMap = map;
			
			// Build the inverted map and the icon arrays...
			final HashMap<Integer, Integer> mapInv = new HashMap<>(iconsMap.size());
			iconsList = new int[iconsMap.size()];
			int i = 0;
			for (Map.Entry<Integer, Integer> entry : iconsMap.entrySet()) {
				mapInv.put(entry.getValue(), entry.getKey());
				// One pass fills both the inverse and the array, so iconsList holds exactly the
				// values of iconsMap.
				iconsList[i++] = entry.getValue();
			}
			iconsMapInv = mapInv;
		}
	}
	
	
	public static int[] getIconsList() {
		initMaps();
		// The shared array itself is returned, so a caller that writes into it changes the list
		// for every later caller.
		return iconsList;
	}
	
	
}
