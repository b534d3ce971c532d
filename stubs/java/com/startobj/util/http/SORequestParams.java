/* Stand-in for the com.startobj.util utility library (not served by any registry): a request's URL and its form parameters. */
package com.startobj.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SORequestParams {

	private final String mUrl;
	private final HashMap<String, String> mParams;

	public SORequestParams(String url, HashMap<String, String> params) {
		this.mUrl = url;
		this.mParams = params;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * The parameters form-url-encoded (UTF-8) as "k=v&k2=v2"; null when there are none.
	 */
	public String getParamsStr() {
		if (mParams == null || mParams.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
