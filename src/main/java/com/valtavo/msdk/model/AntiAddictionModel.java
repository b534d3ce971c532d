/*
 * Read-only holder whose three values are fixed by the constructor; hour stays a String, so no
 * numeric check happens here.
 */
package com.valtavo.msdk.model;

/**
 * The heartbeat's anti-addiction reply.
 */
public class AntiAddictionModel {
	private String alert_text;
	private int is_quit;
	private String hour;

	public AntiAddictionModel(String alert_text, int is_quit, String hour) {
		this.alert_text = alert_text;
		this.is_quit = is_quit;
		this.hour = hour;
	}

	public String getAlert_text() {
		return alert_text;
	}

	public int getIs_quit() {
		return is_quit;
	}

	public String getHour() {
		return hour;
	}
}
