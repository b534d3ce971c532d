/*
 * Declares every call a game makes on the SDK. Setup goes through init, thirdInit and welcome,
 * followed by the login and pay flows. Role reports each take a RoleModel, and there are hooks
 * named after Activity callbacks plus onNewIntent and onActivityResult. getCallback returns the
 * same XiPuSDKCallback type that init takes.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

/**
 * The calls a game makes on the SDK through XiPuSDK.getInstance().
 */
public interface IXiPuSDK {

	void init(Activity activity, XiPuSDKCallback callback, int screen_type);

	void welcome(Activity activity);

	void login(Activity activity);

	void pay(Activity activity, RoleModel roleModel, int amount, String cpCallBack);

	void thirdInit();

	XiPuSDKCallback getCallback();

	void activate(Activity activity);

	void createRole(Activity activity, RoleModel roleEntity);

	void loginRole(Activity activity, RoleModel roleEntity);

	void upgradeRole(Activity activity, RoleModel roleEntity);

	/**
	 * Of the lifecycle hooks, onStart alone receives no Activity.
	 */
	void onCreate(Activity activity, Intent intent);

	void onStart();

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
