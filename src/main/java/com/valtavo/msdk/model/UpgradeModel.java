/*
 * Read-only title, description and download URL; DialogUtil.createUpgradeDialog shows the first
 * two and opens the URL with ACTION_VIEW.
 */
package com.valtavo.msdk.model;

/**
 * A newer version offered by the upgrade check.
 */
public class UpgradeModel {
	private String title;
	private String description;
	private String downloadUrl;

	public UpgradeModel(String title, String description, String downloadUrl) {
		this.title = title;
		this.description = description;
		this.downloadUrl = downloadUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
