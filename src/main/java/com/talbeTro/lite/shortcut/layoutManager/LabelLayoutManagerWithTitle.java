/*
 * Base class for the shortcut window's item layouts: it sets the window content, adds the folder
 * title, applies the optional skin and hosts the item view that a subclass builds. initLayout must
 * run first, because the other methods look up shortcutLayout in the content view it sets.
 * addViewInLayout then asks the subclass for its view once and wraps it in a frame inside
 * shortcutLayout. initSize sets the minimum size from the subclass's getViewHeight.
 * createLayoutManager picks the grid or list subclass from a label's layout code.
 */
package com.talbeTro.lite.shortcut.layoutManager;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.R;
import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.model.Label;
import com.talbeTro.lite.shortcut.FolderSkinUtils;
import com.talbeTro.lite.shortcut.LabelShortcut;
import com.talbeTro.lite.shortcut.LabelShortcutTitle;

public abstract class LabelLayoutManagerWithTitle implements LabelLayoutManager {

	private LabelShortcutTitle labelShortcutTitle;
	
	private LinearLayout shortcutLayout;
	
	private final SharedPreferences prefs;

	protected final LabelShortcut activity;
	
	/**
	 * Screen width in pixels, taken once at construction. It sets the minimum width and is passed
	 * to getViewHeight.
	 */
	private final int widthPixels;
	
	private FrameLayout gridParent;
	
	/**
	 * -1 means no skin colour has been resolved yet. Without a skin it stays -1, and that value is
	 * handed to adapters as the text colour.
	 */
	private int itemsTextColor = -1;
	
	public LabelLayoutManagerWithTitle(LabelShortcut activity, SharedPreferences prefs){
		this.activity = activity;
		this.prefs = prefs;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
	}
	
	public void initLayout(SharedPreferences prefs) {
		activity.setContentView(R.layout.shortcut_grid);
		// On tablets the window gets a fixed 500 dp width instead of the screen width.
		if (FolderOrganizerApplication.isHoneycombTablet(activity)){
			if (shortcutLayout == null)
				shortcutLayout = (LinearLayout) activity.findViewById(R.id.shortcutLayout);
			//500dp
			shortcutLayout.getLayoutParams().width = (int)(500 * FolderOrganizerApplication.getDensity());
		}
		
		
		labelShortcutTitle = new LabelShortcutTitle(activity, prefs);
		// The skin is applied only after the title exists, because initSkin paints the title's
		// layout.
		if (prefs.getBoolean("FOLDER_USE_SKIN", false))
			initSkin(prefs);
	}

	protected int getItemsTextColor(){
		// Resolved lazily, so the colour is looked up only while it is still -1 and a skin is on.
		// If initSkin already set it, no lookup happens.
		if (itemsTextColor == -1 && prefs.getBoolean("FOLDER_USE_SKIN", false))
			itemsTextColor = FolderSkinUtils.getBodyTextColor(prefs, activity);
		return itemsTextColor;
	}

	private void initSkin(SharedPreferences prefs) {
		// An IllegalArgumentException while building the skin drawables or colour is swallowed, so
		// the window stays unskinned instead of failing.
		try{
			if (labelShortcutTitle.titleLayout != null)
				labelShortcutTitle.titleLayout.setBackgroundDrawable(FolderSkinUtils.createTitleDrawable(prefs, activity));
			Window window = activity.getWindow();
			window.setBackgroundDrawable(FolderSkinUtils.createBodyDrawable(prefs, activity));
		}catch(IllegalArgumentException ex){}
		try{
			itemsTextColor = FolderSkinUtils.getBodyTextColor(prefs, activity);
		}catch(IllegalArgumentException ex){}
	}
	
	public void updateTitleView(Label label) {
		labelShortcutTitle.updateTitleView(label);
	}

	public void initSize(AbcCursor actualCursor) {
		// These null checks let initSize run even if the fields have not been filled yet.
		if (shortcutLayout == null)
			shortcutLayout = (LinearLayout) activity.findViewById(R.id.shortcutLayout);
		if (labelShortcutTitle == null)
			labelShortcutTitle = new LabelShortcutTitle(activity, prefs);
		shortcutLayout.setMinimumWidth(widthPixels);
		// getViewHeight returns dp. The title's 44 dp is added only when the title is shown, and
		// then the sum is converted to pixels.
		int minHeight = getViewHeight(actualCursor, widthPixels);
		if (labelShortcutTitle.isShowFolderTitle()){
			int titleHeight = 44;
			minHeight += titleHeight;
		}	
		int minHeightPixel = (int)(minHeight * FolderOrganizerApplication.getDensity()); 
		shortcutLayout.setMinimumHeight(minHeightPixel);
	}
	
	public boolean showLabelContextMenu(Label label) {
		return labelShortcutTitle.showLabelContextMenu(label);
	}
	
	private void addViewInLayout(View v){
		if (shortcutLayout == null)
			shortcutLayout = (LinearLayout) activity.findViewById(R.id.shortcutLayout);
		// Each call wraps the item view in a new FrameLayout, and removeView later empties only
		// this wrapper.
		gridParent = new FrameLayout(activity);
		gridParent.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		shortcutLayout.addView(gridParent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	public void removeView(){
		if (gridParent != null)
			gridParent.removeAllViews();
	}
	
	@Override
	public void addViewInLayout(AdapterView.OnItemClickListener onItemClickListener, AdapterView.OnItemLongClickListener onItemLongClickListener){
		// Builds and adds the view only when the subclass has none yet, so repeated calls don't
		// stack duplicate views.
		if (getView() == null){
			View v = createView(onItemClickListener, onItemLongClickListener);
			addViewInLayout(v);
		}
	}
	
	abstract public View createView(AdapterView.OnItemClickListener onItemClickListener, AdapterView.OnItemLongClickListener onItemLongClickListener);
	
	public static LabelLayoutManager createLayoutManager(LabelShortcut activity, SharedPreferences prefs, int layout){
		LabelLayoutManager layoutManager;
		// Grid codes choose GridLabelShortcut with or without text. List codes choose
		// ListLabelShortcut with or without icons.
		switch (layout) {
			case Label.LAYOUT_GRID_TEXT_ICON:
				layoutManager = new GridLabelShortcut(activity, true, prefs);
				break;
			case Label.LAYOUT_GRID_ICON:
				layoutManager = new GridLabelShortcut(activity, false, prefs);
				break;
			case Label.LAYOUT_LIST_TEXT_ICON:
				layoutManager = new ListLabelShortcut(activity, true, prefs);
				break;
			case Label.LAYOUT_LIST_TEXT:
				layoutManager = new ListLabelShortcut(activity, false, prefs);
				break;
			default:
				// Any other code falls back to the stored defaultLayout preference, "1" if unset,
				// and retries with that value.
				layout = Integer.parseInt(prefs.getString("defaultLayout", "1"));
				layoutManager = createLayoutManager(activity, prefs, layout);
				break;
		}
		return layoutManager;
	}
	
	abstract public int getViewHeight(AbcCursor cursor, int widthPixels);

}
