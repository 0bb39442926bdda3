/*
 * Holds one draggable entry: an id, display text, icon drawable, type and, for some types, a
 * package and app name. The static create factory returns a Folder when the type is LABEL and a
 * plain Item otherwise, so callers get the right subclass from the type alone. Items sort by text,
 * ignoring case, and getBitmap pulls a raw bitmap out of the icon.
 */
package com.talbeTro.lite.dragAndDrop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.talbeTro.lite.ItemTypeConstants;

public class Item implements Comparable<Item> {

	protected Long id;
	protected String text;
	protected Drawable drawable;
	protected int icon;
	private final short type;
	private String packageName;
	private String appName;

	public static Item create(Long id, CharSequence label, short type, Drawable drawable, String packageName, String appName) {
		// type 3 is a folder
		if(type == ItemTypeConstants.LABEL) {
			return new Folder(id, label, drawable);
		}
		return new Item(id, label, type, drawable, packageName, appName);
	}

	protected Item(String name, short type) {
		this.text = name;
		this.type  = type;
	}

	protected Item(Long id, CharSequence name, short type, Drawable icon, String packageName, String appName) {
		this.id = id;
		// The label must not be null, because toString is called on it.
		this.text = name.toString();
		this.drawable = icon;
		this.appName = appName;
		this.type  = type;
		this.packageName = packageName;
	}

	@Override
	public int compareTo(Item another) {
		// Both items need non-null text; because case is ignored, "apps" and "Apps" compare as 0.
		return this.text.compareToIgnoreCase(another.text);
	}

	public Long getId() {
		return id;
	}

	public short getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setId(Long id) {
		this.id = id;  
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Bitmap getBitmap() {
		Drawable temp = drawable;
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = ((LayerDrawable) drawable);
			// For a layered icon only the layer at index 1 is used, so the LayerDrawable needs at
			// least two layers; layer 0 is ignored.
			temp = layerDrawable.getDrawable(1);
		}
		if (temp instanceof BitmapDrawable) {
			BitmapDrawable bitampDrawable = (BitmapDrawable) temp;
			return bitampDrawable.getBitmap();
		}
		// Null when no drawable is set or when the icon (or its second layer) is not a
		// BitmapDrawable.
		return null;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

}
