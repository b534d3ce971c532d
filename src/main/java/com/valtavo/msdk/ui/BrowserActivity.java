/*
 * Builds a JavaScript-enabled WebView and loads the url extra with GET. When an out_trade_no extra
 * is present, it POSTs the paramsMap extra with that trade number added. Links in the SDK
 * agreement scheme are never loaded; the text after the scheme goes to onToken, which closes the
 * page, asks the server about the order, or signs the account out.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.startobj.util.http.SORequestParams;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.HashMap;

/**
 * Shows an SDK page (pay, user centre, identity, menu items) and acts on its kwsdk://TOKEN links.
 */
public class BrowserActivity extends Activity {
	/**
	 * The scheme plus "://", so a link's token is everything after this prefix.
	 */
	private static final String SCHEME_PREFIX = XiPuConfigInfo.AGREEMENT_SCHEME + "://";
	/**
	 * Empty for GET pages; when set, each pay token passes it to NetworkUtil.queryPayOrder.
	 */
	private String mOutTradeNo;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Ordinary links return false so the WebView loads them itself.
				if (!url.startsWith(SCHEME_PREFIX)) {
					return false;
				}
				onToken(url.substring(SCHEME_PREFIX.length()));
				return true;
			}
		});
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		mOutTradeNo = getIntent().getStringExtra("out_trade_no");
		// Example: an intent carrying only url loads by GET; one with out_trade_no must also carry
		// paramsMap as a serializable HashMap, since it is cast and written to here.
		if (TextUtils.isEmpty(mOutTradeNo)) {
			webView.loadUrl(url);
		} else {
			HashMap<String, String> paramsMap = (HashMap<String, String>) getIntent().getSerializableExtra("paramsMap");
			paramsMap.put("out_trade_no", mOutTradeNo);
			webView.postUrl(url, new SORequestParams(url, paramsMap).getParamsStr().getBytes());
		}
	}

	// Tokens are compared exactly: the pay tokens all start with AGREEMENT_CLOSE_WINDOW.
	private void onToken(String token) {
		// A token matching none of these cases is ignored and the page stays open.
		if (XiPuConfigInfo.AGREEMENT_CLOSE_WINDOW.equals(token)) {
			finish();
		} else if (XiPuConfigInfo.AGREEMENT_PAY_CONFIRM.equals(token) || XiPuConfigInfo.AGREEMENT_PAY_SUCCESS.equals(token)
				|| XiPuConfigInfo.AGREEMENT_PAY_FAILED.equals(token) || XiPuConfigInfo.AGREEMENT_PAY_CANCEL.equals(token)) {
			NetworkUtil.queryPayOrder(mOutTradeNo);
			finish();
		} else if (XiPuConfigInfo.AGREEMENT_SWITCH_ACCOUNT.equals(token)) {
			// The user, the start flag and the ball are all cleared before changeAccount is
			// called, so the game is told only after the SDK has signed out.
			ParamUtil.setUserModel(null);
			ParamUtil.setIsStart(false);
			XiPuSDK.getInstance().hideBallMenu();
			XiPuUtil.getCallback().changeAccount();
			finish();
		}
	}
}
