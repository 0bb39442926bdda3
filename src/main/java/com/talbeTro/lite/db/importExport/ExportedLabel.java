/*
 * Mutable record of one label's exported settings: name, image bytes, icon number, item-type
 * flags, several boolean options and a sort-state string. The three-argument constructor fills
 * only name, image and icon. The remaining fields keep their defaults (null or false) until their
 * setters are called.
 */
package com.talbeTro.lite.db.importExport;

public class ExportedLabel {

	private String name;	//the text of the label
	private byte[] image;	//the image (icon) of the label
	private int icon;
	private boolean[] itemTypes;
	private boolean dynamic;
	private boolean itemsNoLabels;
	private boolean starred;
	private String sortState;
	private boolean multiIcon;

	public ExportedLabel() {
	}

	/**
	 * The text parameter is stored as name; itemTypes and sortState stay null and every boolean
	 * stays false.
	 */
	public ExportedLabel(String text, byte[] image, int icon) {
		this.name = text;
		this.image = image;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}

	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public boolean[] getItemTypes() {
		return itemTypes;
	}
	public void setItemTypes(boolean[] itemTypes) {
		this.itemTypes = itemTypes;
	}

	public boolean isDynamic() {
		return dynamic;
	}
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public boolean isItemsNoLabels() {
		return itemsNoLabels;
	}
	public void setItemsNoLabels(boolean itemsNoLabels) {
		this.itemsNoLabels = itemsNoLabels;
	}

	public boolean isStarred() {
		return starred;
	}
	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public String getSortState() {
		return sortState;
	}
	public void setSortState(String sortState) {
		this.sortState = sortState;
	}

	public boolean isMultiIcon() {
		return multiIcon;
	}
	public void setMultiIcon(boolean multiIcon) {
		this.multiIcon = multiIcon;
	}
}
