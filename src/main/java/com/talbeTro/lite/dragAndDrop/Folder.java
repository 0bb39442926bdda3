/*
 * Represents a folder as an Item whose type is LABEL, built either from a name and icon or from an
 * id, label and icon.
 */
package com.talbeTro.lite.dragAndDrop;

import android.graphics.drawable.Drawable;

import com.talbeTro.lite.ItemTypeConstants;

public class Folder extends Item {

	public Folder(String name, Drawable drawable) {
		super(name, ItemTypeConstants.LABEL);
		this.drawable = drawable;
	}

	public Folder(Long id, CharSequence name, Drawable icon) {
		super(id, name, ItemTypeConstants.LABEL, icon, null, null);
	}

}
