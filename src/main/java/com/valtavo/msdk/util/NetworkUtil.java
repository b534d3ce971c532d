/*
 * Static helpers that call the SDK backend and the ad-reporting endpoints over HTTP, then pass
 * results back through a Handler, the stored ConfigModel, or the SDK callback. obtainConfig stores
 * the ConfigModel whose pay_url makePayOrder later hands to BrowserActivity, so the config should
 * be loaded before an order is made. queryPayOrder reports the payment result to XiPuUtil's
 * callback and, when payment succeeds, goes on to sendJrttPayInfo (which calls reportJrtt) and
 * tuiaApi. The backend handlers split the body with SOJsonMapper.fromJson and read the payload at
 * index 1.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.lib.EventUtils;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOHttpConnection;
import com.startobj.util.http.SOHttpConnection2;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.toast.SOToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.ui.BrowserActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class NetworkUtil {

	/**
	 * Posts the common params plus app_id to the config endpoint. On a parsed payload it builds a
	 * ConfigModel and stores it through ParamUtil.setConfigModel. Failures are only logged, so any
	 * model stored earlier stays in place. A null handler is allowed.
	 */
	public static void obtainConfig(final Activity activity, final Handler handler) {

		HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
		paramsMap.put("app_id", ParamUtil.getAppID());

		SORequestParams params = new SORequestParams("https://api.sdk-backend.example/v1/app/config", paramsMap);

		SOHttpConnection2.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					String[] datas = SOJsonMapper.fromJson(result);
					SOLogUtil.i("XiPuSDK_TAG", datas.toString(), ParamUtil.isDebug);
					// An empty array means no payload, and the stored model is left untouched.
					if (datas.length != 0) {
						// Any exception from here down skips setConfigModel, so a half-filled
						// model is never stored.
						XPJSONObject jsonObject = new XPJSONObject(datas[1]);
						ConfigModel model = new ConfigModel();
						model.setPassword_url(jsonObject.getStringDef("password_url"));
						model.setAgreement_url(jsonObject.getStringDef("agreement_url"));
						model.setPay_url(jsonObject.getStringDef("pay_url"));
						model.setUse_randname(jsonObject.getStringDef("use_randname"));
						model.setRandname_prefix(jsonObject.getStringDef("randname_prefix"));
						model.setBroadcast(jsonObject.getStringDef("broadcast"));
						model.setSuggest_url(jsonObject.getCompareStringDef("show_suggest", "suggest_url", "1"));
						model.setHelp_url(jsonObject.getCompareStringDef("show_help", "help_url", "1"));
						model.setIdentity_url(jsonObject.getStringDef("identity_url"));
						model.setHeartbeat_url(jsonObject.getStringDef("heartbeat_url"));
						model.setStatusInterval(jsonObject.getInt("status_interval"));
						model.setService_url(jsonObject.getStringDef("service_url"));

						// quit_config arrives as a nested JSON string and is parsed a second time.
						// When it is empty, the quit model is cleared on purpose so an earlier
						// value does not survive.
						String quit_config = jsonObject.getStringDef("quit_config");
						if(!TextUtils.isEmpty(quit_config)){
							XPJSONObject jsonObject1 = new XPJSONObject(quit_config);
							QuitModel quitModel = new QuitModel(jsonObject1.getStringDef("image"), jsonObject1.getStringDef("url"));
							model.setQuitModel(quitModel);
						}else{
							model.setQuitModel(null);
						}

						// Stored only after every field has been read.
						ParamUtil.setConfigModel(model);
					}
				} catch (Exception e) {
					SOLogUtil.i("XiPuSDK_TAG", e.toString(), ParamUtil.isDebug);
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				SOLogUtil.i("XiPuSDK_TAG", ex.toString(), ParamUtil.isDebug);
			}

			@Override
			public void onCodeError(SOCallBack.CodeErrorException cex) {
				SOLogUtil.i("XiPuSDK_TAG", cex.toString(), ParamUtil.isDebug);
			}

			@Override
			public void onFinished() {
				// The 4005 message is sent from onFinished rather than onSuccess, so it does not
				// depend on the config having parsed.
				if (handler != null) {
					handler.sendEmptyMessage(4005);
				}
			}

		});

	}

	/**
	 * 升级
	 * 
	 * @param activity
	 * @param handler
	 */
	public static void upgrade(final Activity activity, final Handler handler) {
		// Without a network this only shows a toast and sends no handler message.
		if (!SONetworkUtil.isNetworkAvailable(activity)) {
			SOToastUtil.showLong(SOCommonUtil.S(activity, "xp_tip_network"));
		} else {
			// Unlike obtainConfig, this request is a GET.
			HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
			paramsMap.put("app_id", ParamUtil.getAppID());
			SORequestParams params = new SORequestParams("https://api.sdk-backend.example/v1/app/upgrade", paramsMap);
			SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						String[] datas = SOJsonMapper.fromJson(result);
						SOLogUtil.i("XiPuSDK_TAG", datas.toString(), ParamUtil.isDebug);
						if (datas.length != 0) {
							XPJSONObject jsonObject = new XPJSONObject(datas[1]);
							String title = jsonObject.getStringDef("title");
							String description = jsonObject.getStringDef("description");
							String downloadUrl = jsonObject.getStringDef("downloadUrl");
							UpgradeModel model = new UpgradeModel(title, description, downloadUrl);

							// The Handler gets 4001 with the UpgradeModel in msg.obj when a
							// download URL is present, 4003 when it is absent, and 4002 on a
							// parse, HTTP or code error.
							if (!TextUtils.isEmpty(model.getDownloadUrl())) {
								Message msg = new Message();
								msg.obj = model;
								msg.what = 4001;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(4003);
							}
						}
					} catch (Exception e) {
						SOLogUtil.e("XiPuSDK_TAG", e.toString(), ParamUtil.isDebug);
						handler.sendEmptyMessage(4002);
					}
				}

				@Override
				public void onHttpError(Throwable ex, boolean isOnCallback) {
					handler.sendEmptyMessage(4002);
				}

				@Override
				public void onCodeError(SOCallBack.CodeErrorException cex) {
					handler.sendEmptyMessage(4002);
				}

				// Messages are sent from the outcome handlers, so nothing is sent here.
				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * Shows progress, then posts the caller's params unchanged (no common params are added) to
	 * make_order. If the payload carries out_trade_no, it opens BrowserActivity with that order
	 * number, the configured pay URL and the original params. A payload without out_trade_no
	 * starts nothing and fires no callback. Errors call payFailure("").
	 */
	public static void makePayOrder(final Activity activity,
			final HashMap<String, String> paramsMap) {
		XiPuUtil.showProgress(false, 0L);

		SORequestParams params = new SORequestParams("https://api.sdk-backend.example/v1/h5pay/make_order", paramsMap);
		SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					String[] datas = SOJsonMapper.fromJson(result);
					// The payload must exist, be non-empty and not be the literal text "null"
					// before it is parsed.
					if (datas.length != 0
							&& !TextUtils.isEmpty(datas[1])
							&& !"null".equals(datas[1])) {
						XPJSONObject dataResult = new XPJSONObject(datas[1]);
						if (dataResult.has("out_trade_no")) {
							String out_trade_no = dataResult.getString("out_trade_no");

							Intent intent = new Intent(activity, BrowserActivity.class);
							intent.putExtra("out_trade_no", out_trade_no);
							// pay_url comes from the model stored by obtainConfig.
							intent.putExtra("url", ParamUtil.getConfigModel().getPay_url());
							intent.putExtra("paramsMap", paramsMap);
							activity.startActivity(intent);
						}
					}
				} catch (Exception e) {
					SOLogUtil.d(
							"XiPuSDK_TAG",
							"makePayOrder onJsonAnalysisError : " + e.getMessage(), true);
					XiPuUtil.getCallback().payFailure("");
				}
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				SOLogUtil.d("XiPuSDK_TAG", "makePayOrder onHttpError : " + ex.getMessage(), true);
				XiPuUtil.getCallback().payFailure("");
			}

			@Override
			public void onCodeError(SOCallBack.CodeErrorException cex) {
				SOLogUtil.d("XiPuSDK_TAG", "makePayOrder onCodeError : " + cex.getMessage(), true);
				XiPuUtil.getCallback().payFailure("");
			}

			@Override
			public void onFinished() {
				// Closes the progress opened at the top of makePayOrder.
				XiPuUtil.cancelProgress();
			}
		});
	}

	/**
	 * Takes no activity and uses XiPuUtil.mActivity for the request and for the reporting that
	 * follows. Only out_trade_no is posted. A status of 2 or more counts as paid; for example, 2
	 * or 3 calls paySuccess and 1 calls payFailure. A missing status or any exception also calls
	 * payFailure.
	 */
	public static void queryPayOrder(final String outTradeNO) {
		Log.d("XiPuSDK_TAG", "queryPayOrder");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("out_trade_no", outTradeNO);

		SORequestParams params = new SORequestParams("https://api.sdk-backend.example/v1/h5pay/query_order", paramsMap);
		SOHttpConnection.post(XiPuUtil.mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					String[] datas = SOJsonMapper.fromJson(result);
					JSONObject dataResult = new JSONObject(datas[1]);
					if (dataResult.has("status")) {
						if (dataResult.getInt("status") >= 2) {
							// 支付成功
							XiPuUtil.getCallback().paySuccess();
							// is_report becomes true only when the field equals 1; a missing field
							// or any other value leaves it false. report_amount defaults to 0.
							boolean is_report = false;
							if (dataResult.has("is_report")) {
								if (dataResult.getInt("is_report") == 1) {
									is_report = true;
								} else {
									is_report = false;
								}
							}
							int report_amount = 0;
							if (dataResult.has("report_amount")) {
								report_amount = dataResult.getInt("report_amount");
							}

							// Reporting runs after paySuccess has already been delivered, so a
							// failure here does not change the result the game sees.
							sendJrttPayInfo(XiPuUtil.mActivity, outTradeNO, is_report, report_amount);
							tuiaApi(XiPuUtil.mActivity, "6");
						} else {
							XiPuUtil.getCallback().payFailure("");
						}
					} else {
						XiPuUtil.getCallback().payFailure("");
					}
				} catch (Exception e) {
					XiPuUtil.getCallback().payFailure("");
				}
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				XiPuUtil.getCallback().payFailure("");
			}

			@Override
			public void onCodeError(SOCallBack.CodeErrorException cex) {
				XiPuUtil.getCallback().payFailure("");
			}

			@Override
			public void onFinished() {
				XiPuUtil.cancelProgress();
			}

		});
	}

	/**
	 * Reports only when ParamUtil.isUseJrtt is on and the server asked for it through is_report.
	 */
	public static void sendJrttPayInfo(Activity context, final String outTradeNO, boolean is_report, int amount) {
		if (ParamUtil.isUseJrtt() && is_report) { // 判断是否需要上报
			Log.d("XiPuSDK_TAG", "jrtt pay");

			// amount / 100 is integer division, so 650 gives 6 and 99 gives 0.
			EventUtils.setPurchase("type",
					"钻石", "1", 1, "weixin", "人民币", true, amount / 100);

			// Putting out_trade_no in the map makes reportJrtt pick the trade-log URL instead of
			// the register-log one.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("app_id", ParamUtil.getAppID());
			map.put("channel", ParamUtil.getChannel());
			map.put("open_id", ParamUtil.getUserModel().getOpenid());
			map.put("imei", ParamUtil.getCommonParams().get("imei"));
			map.put("jrtt_appname", ParamUtil.getJrttAppname());
			map.put("jrtt_channel", ParamUtil.getJrttChannel());
			map.put("jrtt_aid", "" + ParamUtil.getJrttAid());
			map.put("out_trade_no", outTradeNO);
			reportJrtt(context, map);
		}
	}

	/**
	 * Runs only when ParamUtil.isUseTuia is on. It sends the stored a_oId, the advert key and
	 * subType. Errors are only logged.
	 */
	public static void tuiaApi(final Activity activity, final String subType) {
		if (ParamUtil.isUseTuia()) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			String tuiaID = SPUtil.getTuiaID(activity);
			paramsMap.put("a_oId", tuiaID);
			paramsMap.put("advertKey", ParamUtil.getTuiaAdvertkey());
			paramsMap.put("subType", subType);
			// With no stored ID, the user agent and IP are sent as well. Once an ID has been
			// saved, later calls skip them.
			if (TextUtils.isEmpty(tuiaID)) {
				WebView webview = new WebView(activity);
				String useragent = webview.getSettings().getUserAgentString();
				webview.destroy(); // made only to read the user agent
				paramsMap.put("ua", useragent);
				paramsMap.put("ip", ParamUtil.getIP());
			}

			SORequestParams params = new SORequestParams(XiPuConfigInfo.THIRD_API_TUIA_URL, paramsMap);
			SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {

				@Override
				public void onSuccess(String resultString) {
					try {
						XPJSONObject dataResult = new XPJSONObject(resultString);
						// The returned a_oId is saved only when record equals "0000000" and a_oId
						// is present. Any other reply leaves the stored ID unchanged.
						if (dataResult.has("record") && "0000000".equals(dataResult.getString("record"))
								&& dataResult.has("a_oId")) {
							SPUtil.setTuiaID(activity, dataResult.getString("a_oId"));
						}
					} catch (Exception e) {
						SOLogUtil.d(
								"XiPuSDK_TAG",
								"tuiaApi Exception : " + e.getMessage(), true);
					}
				}

				@Override
				public void onHttpError(Throwable ex, boolean isOnCallback) {
					SOLogUtil.d("XiPuSDK_TAG", "tuiaApi onHttpError : " + ex.getMessage(), true);
				}

				@Override
				public void onCodeError(SOCallBack.CodeErrorException cex) {
					SOLogUtil.d("XiPuSDK_TAG", "tuiaApi onCodeError : " + cex.getMessage(), true);
				}

				@Override
				public void onFinished() {
					XiPuUtil.cancelProgress();
				}
			});
		}
	}

	/**
	 * 上报
	 * 
	 * @param activity
	 * @param paramsMap
	 */
	public static void reportJrtt(final Activity activity, final HashMap<String, String> paramsMap) {
		// Chooses the endpoint by out_trade_no: absent or empty selects the register log, anything
		// else selects the trade log. The same test picks the "register" or "pay" label in the log
		// lines. The outcome is only logged.
		final String out_trade_no = paramsMap.get("out_trade_no");
		String url = TextUtils.isEmpty(out_trade_no) ? "https://rd.sdk-backend.example/jrtt/jrtt_register_log.php"
				: "https://rd.sdk-backend.example/jrtt/jrtt_trade_log.php";
		SORequestParams params = new SORequestParams(url, paramsMap);
		SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("XiPuSDK_TAG", "reportJrtt " + (TextUtils.isEmpty(out_trade_no) ? "register" : "pay") + " onSuccess");
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				Log.e("XiPuSDK_TAG", "reportJrtt " + (TextUtils.isEmpty(out_trade_no) ? "register" : "pay") + " onHttpError");
			}

			@Override
			public void onCodeError(SOCallBack.CodeErrorException cex) {
				Log.e("XiPuSDK_TAG", "reportJrtt " + (TextUtils.isEmpty(out_trade_no) ? "register" : "pay")
						+ " onCodeError");
			}

			@Override
			public void onFinished() {
				// Closes any progress left open, whichever endpoint was called.
				XiPuUtil.cancelProgress();
			}

		});
	}
}
