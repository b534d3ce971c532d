/*
 * url, params, tag and times are fixed at construction; only count changes, through setCount, so a
 * resend updates the same object in place.
 */
package com.valtavo.msdk.model;

import java.util.HashMap;

/**
 * A request waiting in BXiPuSDK's queue: times is when it was queued, count how often it was sent.
 */
public class RequestModel {
	private String url;
	private HashMap<String, String> params;
	private String tag;
	private long times;
	private int count;

	public RequestModel(String url, HashMap<String, String> params, String tag, long times, int count) {
		this.url = url;
		// The map is stored by reference, so later changes made by the caller show up here.
		this.params = params;
		this.tag = tag;
		this.times = times;
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getTag() {
		return tag;
	}

	public long getTimes() {
		return times;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
