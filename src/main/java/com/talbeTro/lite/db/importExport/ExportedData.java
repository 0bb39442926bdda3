/*
 * Plain holder for four lists of exported records (abcs, labels, shortcuts and apps), with a
 * no-argument constructor and a getter/setter pair per list. Each list stays null until its setter
 * runs. Getters return the stored list itself, not a copy.
 */
package com.talbeTro.lite.db.importExport;

import java.util.List;

public class ExportedData {
	private List<ExportedAbc> abcs;
	private List<ExportedLabel> labels;
	private List<ExportedShortcut> shortcuts;
	private List<ExportedApp> apps;

	public ExportedData() {
	}

	public List<ExportedAbc> getAbcs() {
		return abcs;
	}
	public void setAbcs(List<ExportedAbc> abcs) {
		this.abcs = abcs;
	}

	public List<ExportedLabel> getLabels() {
		return labels;
	}
	public void setLabels(List<ExportedLabel> labels) {
		this.labels = labels;
	}

	public void setShortcuts(List<ExportedShortcut> shortcuts) {
		this.shortcuts = shortcuts;
	}
	public List<ExportedShortcut> getShortcuts() {
		return shortcuts;
	}

	public void setApps(List<ExportedApp> apps) {
		this.apps = apps;
	}
	public List<ExportedApp> getApps() {
		return apps;
	}
}
