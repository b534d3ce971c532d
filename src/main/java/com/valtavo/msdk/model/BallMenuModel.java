/*
 * Mutable bean whose underscored property names match the JSON keys of the login reply's menu
 * array. fastjson maps those keys through the setters and the implicit no-argument constructor.
 * is_show and badge are plain ints, so a missing key leaves them 0.
 */
package com.valtavo.msdk.model;

/**
 * A ball menu item from the login reply; a fastjson bean.
 */
public class BallMenuModel {
	private String menu_name;
	private String icon;
	private String base_url;
	private int is_show;
	private int badge;

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}
}
