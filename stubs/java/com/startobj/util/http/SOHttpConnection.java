/* Stand-in for the com.startobj.util utility library (not served by any registry): GET/POST on a background thread with HttpURLConnection, results delivered on the main thread. */
package com.startobj.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SOHttpConnection {

	private static final String TAG = "SOHttpConnection";
	private static final int TIMEOUT = 8000;

	public static void get(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
		request(false, params, callBack);
	}

	public static void post(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
		request(true, params, callBack);
	}

	private static void request(final boolean isPost, final SORequestParams params,
			final SOCallBack.SOCommonCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				Throwable error = null;
				try {
					text = execute(isPost, params);
				} catch (Throwable t) {
					error = t;
				}
				deliver(text, error, callBack);
			}
		}).start();
	}

	private static String execute(boolean isPost, SORequestParams params) throws IOException {
		String paramsStr = params.getParamsStr();
		String url = params.getUrl();
		if (!isPost && paramsStr != null) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + paramsStr;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoOutput(true);
				byte[] body = paramsStr == null ? new byte[0] : paramsStr.getBytes("UTF-8");
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
					os.flush();
				} finally {
					os.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP status " + status + " for " + params.getUrl());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void deliver(final String text, final Throwable error,
			final SOCallBack.SOCommonCallBack<String> callBack) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (error != null) {
						callBack.onHttpError(error, false);
					} else {
						SOCallBack.CodeErrorException cex = codeError(text);
						if (cex != null) {
							callBack.onCodeError(cex);
						} else {
							callBack.onSuccess(text);
						}
					}
				} catch (Throwable t) {
					Log.e(TAG, "callback failed", t);
				}
				try {
					callBack.onFinished();
				} catch (Throwable t) {
					Log.e(TAG, "onFinished failed", t);
				}
			}
		});
	}

	/** A CodeErrorException when the text is a JSON object whose "code" is present and not 0, else null. */
	private static SOCallBack.CodeErrorException codeError(String text) {
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
		if (!json.has("code") || json.isNull("code")) {
			return null;
		}
		int code;
		try {
			code = json.getInt("code");
		} catch (Exception e) {
			return null;
		}
		if (code == 0) {
			return null;
		}
		return new SOCallBack.CodeErrorException(code, json.optString("msg", ""));
	}
}
