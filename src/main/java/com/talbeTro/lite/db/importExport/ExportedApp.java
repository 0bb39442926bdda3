package com.talbeTro.lite.db.importExport;

/**
 * An app with a custom name or icon: the name and icon it had when exported.
 */
public final class ExportedApp {
	private String packageName;
	private String appName;	//the activity class name
	private byte[] image;
	private String label;	//the name shown

	public ExportedApp() {
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
