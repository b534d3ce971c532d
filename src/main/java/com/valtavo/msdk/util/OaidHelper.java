/*
 * Starts the MSA identifier library with this object as its listener. A non-zero return code is
 * only logged. The OAID reaches ParamUtil later through OnSupport, and only when support is
 * reported and a supplier is given.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA library and keeps it in ParamUtil.
 */
public class OaidHelper implements IIdentifierListener {

	public void getDeviceOaid(Context context) {
		int code = MdidSdkHelper.InitSdk(context, true, this);
		if (code != 0) {
			Log.e("XiPuSDK_TAG", "oaid unavailable: " + code);
		}
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		if (isSupport && supplier != null) {
			ParamUtil.setOaid(supplier.getOAID());
		}
	}
}
