/*
 * A cache hit calls back at once, on the caller's thread. A miss starts a new thread for that
 * call, which downloads the URL and puts a successful Drawable in the static map shared by all
 * instances. The result is then posted to the main looper. A failed load still calls back with a
 * null Drawable and is not cached, so the next call for that URL tries again.
 */
package com.valtavo.msdk.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images off the main thread and answers on it; loaded images are kept for later calls.
 */
public class AsyncImageLoader {
	/**
	 * A plain HashMap, so every read and write below holds its lock.
	 */
	private static final Map<String, Drawable> sImageCache = new HashMap<>();

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public void loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (sImageCache) {
			Drawable cached = sImageCache.get(imageUrl);
			if (cached != null) {
				callback.imageLoaded(cached, imageUrl);
				return;
			}
		}
		// Created before the thread starts and bound to the main looper, so the callback always
		// lands on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream stream = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(stream, imageUrl);
					stream.close();
				} catch (Exception e) {
					Log.e("XiPuSDK_TAG", "loadDrawable " + imageUrl + ": " + e);
				}
				if (drawable != null) {
					synchronized (sImageCache) {
						sImageCache.put(imageUrl, drawable);
					}
				}
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(result, imageUrl);
					}
				});
			}
		}).start();
	}
}
