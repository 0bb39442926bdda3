/*
 * Holds cached details of one app. Package and name are fixed when it is built, while label, icon
 * bytes, timestamps, launch count and flags are public and can change.
 */
package com.talbeTro.lite.model;

import com.talbeTro.lite.db.ObjectWithId;

public class AppCache extends ObjectWithId {
	private static final long serialVersionUID = 8411547574168960239L;
	public final String packageName;
	public final String name;
	public String label;
	public byte[] image;
	public long installDate;
	public long updateDate;
	public long lastLaunch;
	public boolean disabled = false;
	public boolean starred;
	public int launchCount = 0;
	public boolean customIcon = false;
	public boolean customName = false;

	/**
	 * With this constructor the label stays null until it is assigned.
	 */
	public AppCache(String packageName, String name) {
		this.packageName = packageName;
		this.name = name;
	}

	public AppCache(String packageName, String name, String title) {
		this.packageName = packageName;
		this.name = name;
		this.label = title;
	}

}
