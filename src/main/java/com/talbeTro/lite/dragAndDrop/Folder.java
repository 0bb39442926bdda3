package com.talbeTro.lite.dragAndDrop;

import android.graphics.drawable.Drawable;

/**
 * Type code 3 marks a folder; Item.create maps 3 back to this class.
 */
public class Folder extends Item {

	public Folder(String name, Drawable drawable) {
		super(name, (short) 3);
		this.drawable = drawable;
	}

	public Folder(Long id, CharSequence name, Drawable icon) {
		super(id, name, (short) 3, icon, null, null);
	}

}
