package com.valtavo.msdk.callback;

import java.util.HashMap;

/**
 * Implemented by the game. The SDK reports initialisation, login, account switching, exit, payment
 * and anti-addiction events through these methods.
 */
public interface XiPuSDKCallback {
	/**
	 * 初始化回调
	 */
	public void initFinish();
	
	/**
	 * 登录回调
	 * @param pHashMap
	 */
	public void loginSuccess(HashMap<String, Object> pHashMap);
	
	/**
	 * 切换账号
	 */
	public void changeAccount();
	
	/**
	 * 退出游戏
	 */
	public void exit();
	
	/**
	 * 支付成功
	 */
	public void paySuccess();
	
	/**
	 * 支付失败
	 * @param pErrorMsg 失败信息
	 */
	public void payFailure(String pErrorMsg);
	
	public void identityStatus(int age);
	
	/**
	 * 防沉迷回调
	 */
	public void antiAddiction(String pAntiType);
}
