/*
 * Account bean holding openid, access token, username and password. fastjson rebuilds saved
 * accounts through the empty constructor and the setters. LoginActivity uses the four-argument
 * constructor after a login succeeds, passing the password that was typed.
 */
package com.valtavo.msdk.model;

/**
 * A logged-in account; a fastjson bean, as ParamUtil saves the list of them to the account file.
 */
public class UserModel {
	private String openid;
	private String accesstoken;
	private String username;
	private String password;

	public UserModel() {
	}

	public UserModel(String openid, String accesstoken, String username, String password) {
		this.openid = openid;
		this.accesstoken = accesstoken;
		this.username = username;
		this.password = password;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
