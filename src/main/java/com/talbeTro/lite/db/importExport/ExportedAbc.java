package com.talbeTro.lite.db.importExport;

/**
 * One link between an item and a label in an export. The item is told by what is set: an app
 * (appName, packageName), a bookmark (bookmarkName, bookmarkUrl), a direct number, sms or email
 * (contactName plus directNumber, directSms or directEmail), a contact (contactName only) or a
 * child label (childLabel).
 */
public class ExportedAbc {
	private String label;
	private String appName;
	private String packageName;
	private boolean starred;
	private String bookmarkName;
	private String bookmarkUrl;
	private String contactName;
	private String directNumber;
	private String directSms;
	private String directEmail;
	private String childLabel;

	public ExportedAbc() {
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isStarred() {
		return starred;
	}
	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public String getBookmarkName() {
		return bookmarkName;
	}
	public void setBookmarkName(String bookmarkName) {
		this.bookmarkName = bookmarkName;
	}

	public String getBookmarkUrl() {
		return bookmarkUrl;
	}
	public void setBookmarkUrl(String bookmarkUrl) {
		this.bookmarkUrl = bookmarkUrl;
	}

	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getDirectNumber() {
		return directNumber;
	}
	public void setDirectNumber(String directNumber) {
		this.directNumber = directNumber;
	}

	public String getDirectSms() {
		return directSms;
	}
	public void setDirectSms(String directSms) {
		this.directSms = directSms;
	}

	public String getDirectEmail() {
		return directEmail;
	}
	public void setDirectEmail(String directEmail) {
		this.directEmail = directEmail;
	}

	public String getChildLabel() {
		return childLabel;
	}
	public void setChildLabel(String childLabel) {
		this.childLabel = childLabel;
	}
}
