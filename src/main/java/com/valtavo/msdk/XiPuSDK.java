/*
 * Lazily created singleton SDK entry point that inherits its behaviour from BXiPuSDK and defines
 * screen orientation constants.
 */
package com.valtavo.msdk;

import com.startobj.util.log.SOLogUtil;
import com.valtavo.msdk.util.ParamUtil;

public class XiPuSDK extends BXiPuSDK {
	
	private static final String TAG = XiPuSDK.class.getName();
	private static XiPuSDK kwSDK = null;
		
	private XiPuSDK() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls build one instance; the debug log flag is copied
	 * from ParamUtil only at that first creation.
	 */
	public synchronized static XiPuSDK getInstance() {
		if (null == kwSDK) {
			kwSDK = new XiPuSDK();
			// 设置 debug 开关
			SOLogUtil.mDebug = ParamUtil.isDebug;
		}

		return kwSDK;
	}

	public static final int SCREEN_FREEDOM = -1;
    public static final int SCREEN_LANDSCAPE = 6;
    public static final int SCREEN_PORTRAIT = 7;
}
