/* Stand-in for ByteDance AppLog's TeaConfig (ad-attribution SDK): holds the configuration given to TeaAgent. */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {

	private final Context mContext;
	private final String mAppName;
	private final String mChannel;
	private final int mAid;

	TeaConfig(Context context, String appName, String channel, int aid) {
		this.mContext = context;
		this.mAppName = appName;
		this.mChannel = channel;
		this.mAid = aid;
	}

	public Context getContext() {
		return mContext;
	}

	public String getAppName() {
		return mAppName;
	}

	public String getChannel() {
		return mChannel;
	}

	public int getAid() {
		return mAid;
	}

	@Override
	public String toString() {
		return "TeaConfig{appName=" + mAppName + ", channel=" + mChannel + ", aid=" + mAid + "}";
	}
}
