/*
 * Shows the xp_activity_login layout and prefills it from the saved account list. The button posts
 * the common params, app id, username and password to LOGIN_URL. A successful reply sets the
 * current user, saves the account list, stores the ball menu and marks the SDK started. It then
 * hands openid, accesstoken and username to the game's callback and closes. Failures only show a
 * toast and leave the screen open.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOHttpConnection;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XPJSONObject;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Logs an account in with username and password, prefilled with the last saved account.
 */
public class LoginActivity extends Activity {
	private EditText mUsername;
	private EditText mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_login"));
		mUsername = (EditText) findView("xp_login_username");
		mPassword = (EditText) findView("xp_login_password");
		List<UserModel> users = ParamUtil.getUserModelList();
		// With no saved account both fields stay empty.
		if (!users.isEmpty()) {
			UserModel last = users.get(users.size() - 1);
			mUsername.setText(last.getUsername());
			mPassword.setText(last.getPassword());
		}
		findView("xp_login_button").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the username is trimmed; the password is sent exactly as typed, spaces
				// included.
				login(mUsername.getText().toString().trim(), mPassword.getText().toString());
			}
		});
	}

	private View findView(String name) {
		// Ids are looked up by name at run time rather than through an R class; a name missing
		// from the resources gives id 0.
		return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
	}

	private void login(final String username, final String password) {
		// Either field empty stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			SOToastUtil.showShort(SOCommonUtil.S(this, "xp_tip_input_account"));
			return;
		}
		HashMap<String, String> paramsMap = ParamUtil.getCommonParams(this);
		paramsMap.put("app_id", ParamUtil.getAppID());
		paramsMap.put("username", username);
		paramsMap.put("password", password);
		// Not cancelable and with no timeout, so the dialog stays until onFinished calls
		// cancelProgress.
		XiPuUtil.showProgress(false, 0L);
		SOHttpConnection.post(this, new SORequestParams(XiPuConfigInfo.LOGIN_URL, paramsMap), new SOCallBack.SOCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Element 1 of SOJsonMapper.fromJson is parsed as an XPJSONObject, so any
					// missing key below reads as an empty string instead of throwing.
					XPJSONObject data = new XPJSONObject(SOJsonMapper.fromJson(result)[1]);
					// The stored password is the one typed here, not a field of the reply.
					ParamUtil.setUserModel(new UserModel(data.getStringDef("openid"), data.getStringDef("accesstoken"), data.getStringDef("username"), password));
					ParamUtil.saveUserEntityList(LoginActivity.this);
					List<BallMenuModel> menu = JSON.parseArray(data.getStringDef("menu"), BallMenuModel.class);
					// parseArray can give null, for example when the key is missing; an empty list
					// is stored instead so readers need no null check.
					ParamUtil.setMenuModelList(menu != null ? menu : new ArrayList<BallMenuModel>());
					ParamUtil.setIsStart(true);
					HashMap<String, Object> map = new HashMap<>();
					map.put("openid", data.getStringDef("openid"));
					map.put("accesstoken", data.getStringDef("accesstoken"));
					map.put("username", data.getStringDef("username"));
					// The game is told only once all SDK state is in place, and the activity
					// closes after that.
					XiPuUtil.getCallback().loginSuccess(map);
					finish();
				} catch (Exception e) {
					SOToastUtil.showShort(e.toString());
				}
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				SOToastUtil.showShort(SOCommonUtil.S(LoginActivity.this, "xp_tip_network"));
			}

			@Override
			public void onCodeError(SOCallBack.CodeErrorException cex) {
				SOToastUtil.showShort(cex.getMessage());
			}

			@Override
			public void onFinished() {
				// Runs after success and after both error paths, so the dialog from showProgress
				// always closes.
				XiPuUtil.cancelProgress();
			}
		});
	}
}
