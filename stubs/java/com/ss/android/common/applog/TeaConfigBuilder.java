/* Stand-in for ByteDance AppLog's TeaConfigBuilder (ad-attribution SDK): builds a TeaConfig. */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {

	private final Context mContext;
	private String mAppName;
	private String mChannel;
	private int mAid;

	private TeaConfigBuilder(Context context) {
		this.mContext = context;
	}

	public static TeaConfigBuilder create(Context context) {
		return new TeaConfigBuilder(context);
	}

	public TeaConfigBuilder setAppName(String appName) {
		this.mAppName = appName;
		return this;
	}

	public TeaConfigBuilder setChannel(String channel) {
		this.mChannel = channel;
		return this;
	}

	public TeaConfigBuilder setAid(int aid) {
		this.mAid = aid;
		return this;
	}

	public TeaConfig createTeaConfig() {
		return new TeaConfig(mContext, mAppName, mChannel, mAid);
	}
}
