/*
 * RelativeLayout subclass whose sole constructor passes a null Context upward.
 */
package com.talbeTro.lite.dragAndDrop;

import android.widget.RelativeLayout;

public class DragAndDropHandler extends RelativeLayout {

	protected DragAndDropHandler() {
		super(null);
	}
}
