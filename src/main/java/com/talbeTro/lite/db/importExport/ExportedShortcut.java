package com.talbeTro.lite.db.importExport;

import java.util.List;

/**
 * A stored shortcut with the names of the labels it is in.
 */
public class ExportedShortcut {
	private String name;
	private byte[] image;
	private String intentUri;
	private boolean starred;
	private List<String> labels;

	public ExportedShortcut() {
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

	public String getIntentUri() {
		return intentUri;
	}
	public void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public boolean isStarred() {
		return starred;
	}
	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public List<String> getLabels() {
		return labels;
	}
	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
}
