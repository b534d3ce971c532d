/*
 * Read-only pair of image and url, both fixed by the constructor.
 */
package com.valtavo.msdk.model;

/**
 * The config's quit_config: an image and the url it links to.
 */
public class QuitModel {
	private String image;
	private String url;

	public QuitModel(String image, String url) {
		this.image = image;
		this.url = url;
	}
}
