/*
 * Plain mutable holder for the server's app config, filled one setter at a time. Each field starts
 * as null, or 0 for statusInterval, until its setter runs, so a getter read before the config
 * arrives returns that default.
 */
package com.valtavo.msdk.model;

/**
 * The app config from the server (NetworkUtil.obtainConfig).
 */
public class ConfigModel {
	private String password_url;
	private String agreement_url;
	private String pay_url;
	/**
	 * Kept as a String rather than a boolean, so whatever text the server sends is stored
	 * unchanged.
	 */
	private String use_randname;
	private String randname_prefix;
	private String broadcast;
	private String suggest_url;
	private String help_url;
	private String identity_url;
	private String heartbeat_url;
	/**
	 * The only numeric field; it stays 0 when never set.
	 */
	private int statusInterval;
	private String service_url;
	/**
	 * Set as one nested object rather than as its image and url separately.
	 */
	private QuitModel quitModel;

	public void setPassword_url(String password_url) {
		this.password_url = password_url;
	}

	public void setAgreement_url(String agreement_url) {
		this.agreement_url = agreement_url;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public void setUse_randname(String use_randname) {
		this.use_randname = use_randname;
	}

	public void setRandname_prefix(String randname_prefix) {
		this.randname_prefix = randname_prefix;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public void setSuggest_url(String suggest_url) {
		this.suggest_url = suggest_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getIdentity_url() {
		return identity_url;
	}

	public void setIdentity_url(String identity_url) {
		this.identity_url = identity_url;
	}

	public String getHeartbeat_url() {
		return heartbeat_url;
	}

	public void setHeartbeat_url(String heartbeat_url) {
		this.heartbeat_url = heartbeat_url;
	}

	public int getStatusInterval() {
		return statusInterval;
	}

	public void setStatusInterval(int statusInterval) {
		this.statusInterval = statusInterval;
	}

	public void setService_url(String service_url) {
		this.service_url = service_url;
	}

	public void setQuitModel(QuitModel quitModel) {
		this.quitModel = quitModel;
	}
}
