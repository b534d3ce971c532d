/* Stand-in for the com.startobj.util utility library (not served by any registry): second POST entry point, same behaviour as SOHttpConnection.post. */
package com.startobj.util.http;

import android.content.Context;

public class SOHttpConnection2 {

	public static void post(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
		SOHttpConnection.post(context, params, callBack);
	}
}
