/*
 * Holds the SDK's process-wide state in static fields: app credentials, channel, device data, the
 * logged-in user and the list of accounts used on the device. loadConfig fills the credentials and
 * feature switches from manifest meta-data and from marker entries under META-INF in the installed
 * APK. getCommonParams(Context) must run before getKid or getUniqueKid, because it is the only
 * place that sets mDeviceEntity, which both of them read. saveUserEntityList, setUserModelList and
 * loadUserList keep mUserModelList in step with two copies of an encrypted file, one in the app's
 * private files directory and one at an SOFileUtil path. Nothing here is synchronized; only
 * isStart is volatile.
 */
package com.valtavo.msdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODeviceEntity;
import com.startobj.util.device.SODeviceUtils;
import com.startobj.util.file.SOFileUtil;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ParamUtil {
	/**
	 * Only loadConfig sets this to true, and only when no channel is found in preferences or in
	 * the APK.
	 */
	public static boolean isDebug = false;

    private static String mAppID; //游戏唯一标识
    private static String mAppsecret;
    private static String mWxAppID; //微信APPID
    private static String mChannel; //游戏大渠道
    private static String oaid;     //oaid
    private static String mOldName;
    private static String mOldOpenid;
    private static UserModel mUserModel; //用户信息
    /**
     * Holds the last map built by getCommonParams(Context), including a partly filled map if an
     * exception cut the build short.
     */
    private static HashMap<String, String> mCommonParams; //其他参数-公共参数
    private static ConfigModel mConfigModel; //配置信息
    private static AnnouncementModel mAnnouncementModel; //公告信息
    private static AntiAddictionModel mAntiAddictionModel; //未成年实名注册信息

    private static String mNeedIdentity;
    private static String mForceIdentity;
    private static String mIdentityStatus;
    private static String mNeedBind;
    /**
     * Starts as an empty list. loadUserList replaces the whole object, so a reference taken
     * earlier from getUserModelList stops tracking later loads.
     */
    private static List<UserModel> mUserModelList = new ArrayList<>(); //已登录的用户信息
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>(); //菜单显示数据
    private static int mScreenType;
    private static boolean mIsActivate; //是否已经上报了激活
    private static RoleModel mLoginRoleEntity; //最后一个登录的角色信息
    private static SODeviceEntity mDeviceEntity; //设备信息
    /**
     * Written by the background thread that getCommonParams(Context) starts, so it stays null
     * until that thread finishes.
     */
    private static String mIp;
    //jrtt
    private static boolean mIsUseJrtt;
    private static String mJrttAppname;
    private static String mJrttChannel;
    private static int mJrttAid;
    //tuia
    private static boolean mIsUseTuia;
    private static String mTuiaAdvertkey;
    private static String mSdkType;

    /**
     * Only loadConfig sets this, and it only ever sets it to true.
     */
    private static boolean mIsUseSplash;

    public static String getAppID() {
        return mAppID;
    }

    public static void setAppID(String mAppID) {
        ParamUtil.mAppID = mAppID;
    }

    public static String getAppsecret() {
        return mAppsecret;
    }

    public static void setAppsecret(String mAppsecret) {
        ParamUtil.mAppsecret = mAppsecret;
    }

    private static volatile boolean isStart = false; // read by the heartbeat thread

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean isStart) {
        ParamUtil.isStart = isStart;
        Log.e("sendHeartbeat", "setIsStart: " + isStart);
    }

    public static String getWxAppID() {
        return mWxAppID;
    }

    public static void setWxAppID(String mWxAppID) {
        ParamUtil.mWxAppID = mWxAppID;
    }

    public static String getChannel() {
        return mChannel;
    }

    /**
     * Saves the channel to preferences through SPUtil before caching it, so a later
     * getChannel(Activity) reads the same value back.
     */
    public static void setChannel(Activity activity, String mChannel) {
        SPUtil.setChannel(activity, mChannel);
        ParamUtil.mChannel = mChannel;
    }

    /**
     * Never returns null: an unset or empty oaid comes back as "".
     */
    public static String getOaid() {
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    public static void setOaid(String oaid) {
        ParamUtil.oaid = oaid;
    }

    public static String getOldName() {
        return mOldName;
    }

    public static void setOldName(String mOldName) {
        ParamUtil.mOldName = mOldName;
    }

    public static String getOldOpenid() {
        return mOldOpenid;
    }

    public static void setOldOpenid(String mOldOpenid) {
        ParamUtil.mOldOpenid = mOldOpenid;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel mUserModel) {
        ParamUtil.mUserModel = mUserModel;
    }

    public static HashMap<String, String> getCommonParams() {
        return mCommonParams;
    }

    public static void setCommonParams(HashMap<String, String> mCommonParams) {
        ParamUtil.mCommonParams = mCommonParams;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel mConfigModel) {
        ParamUtil.mConfigModel = mConfigModel;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel mAnnouncementModel) {
        ParamUtil.mAnnouncementModel = mAnnouncementModel;
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel mAntiAddictionModel) {
        ParamUtil.mAntiAddictionModel = mAntiAddictionModel;
    }

    public static String getNeedIdentity() {
        return mNeedIdentity;
    }

    public static void setNeedIdentity(String needIdentity) {
        ParamUtil.mNeedIdentity = needIdentity;
    }

    public static String getForceIdentity() {
        return mForceIdentity;
    }

    public static void setForceIdentity(String forceIdentity) {
        ParamUtil.mForceIdentity = forceIdentity;
    }

    public static String getIdentityStatus() {
        return mIdentityStatus;
    }

    public static void setIdentityStatus(String identityStatus) {
        ParamUtil.mIdentityStatus = identityStatus;
    }

    public static String getNeedBind() {
        return mNeedBind;
    }

    public static void setNeedBind(String needBind) {
        ParamUtil.mNeedBind = needBind;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it also changes what the
     * next persist writes.
     */
    public static List<UserModel> getUserModelList() {
        Log.e("getUserModelList", "getUserModelList() size" + mUserModelList.size());
        return mUserModelList;
    }

    /**
     * Copies into the existing list object instead of replacing it, so references handed out
     * earlier stay valid; the new contents are then written to both files.
     */
    public static void setUserModelList(Activity activity, List<UserModel> mUserModelList) {
        ParamUtil.mUserModelList.clear();
        ParamUtil.mUserModelList.addAll(mUserModelList);
        Log.e("getUserModelList", "---setUserModelList--------------" + ParamUtil.mUserModelList.size());
        persistUserList(activity);
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> mMenuModelList) {
        ParamUtil.mMenuModelList = mMenuModelList;
    }

    public static int getScreenType() {
        return mScreenType;
    }

    public static void setScreenType(int mScreenType) {
        ParamUtil.mScreenType = mScreenType;
    }

    public static boolean isActivate() {
        return mIsActivate;
    }

    public static void setIsActivate(boolean mIsActivate) {
        ParamUtil.mIsActivate = mIsActivate;
    }

    public static RoleModel getLoginRoleEntity() {
        return mLoginRoleEntity;
    }

    public static void setLoginRoleEntity(RoleModel mLoginRoleEntity) {
        ParamUtil.mLoginRoleEntity = mLoginRoleEntity;
    }
    
    public static boolean isUseJrtt() {
        return mIsUseJrtt;
    }

    public static String getJrttAppname() {
        return mJrttAppname;
    }

    public static String getJrttChannel() {
        return mJrttChannel;
    }

    public static int getJrttAid() {
        return mJrttAid;
    }

    public static boolean isUseTuia() {
        return mIsUseTuia;
    }

    public static String getTuiaAdvertkey() {
        return mTuiaAdvertkey;
    }

    public static String getSdkType() {
        return mSdkType;
    }

    public static boolean isUseSplash() {
        return mIsUseSplash;
    }

    /**
     * 加载ManiFest文件中的配置
     */
    public static void loadConfig(Activity activity) {
        if (SOCommonUtil.hasContext(activity)) {
            try {
                ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData == null) { // no meta-data at all: read as empty, so the tips below show
                    info.metaData = new Bundle();
                }
                // Preferences come first; getChannel also stores what it reads in mChannel. The
                // APK marker is tried next, and "demo" is the last fallback.
                mChannel = getChannel(activity);
                if (TextUtils.isEmpty(mChannel)) {
                    /*
                     * 当preference中没有渠道时,从apk的META-INF中读取
                     */
                    mChannel = getChannelFromApk(activity, "channel_");
                }
                // A build with no channel from either source falls back to "demo" and switches on
                // debug mode, so this is the only path that enables isDebug.
                if (TextUtils.isEmpty(mChannel)) {
                    mChannel = "demo";
                    isDebug = true;
                    SOToastUtil.showLong("此信息未配置[游戏渠道:mChannel]时提示，接入方请忽略!忽略!忽略!");
                }
                mAppID = info.metaData.getString("xp_appid");
                if (TextUtils.isEmpty(mAppID)) {
                    SOToastUtil.showLong("此信息未配置[游戏ID:xp_appid]时提示");
                }
                mAppsecret = info.metaData.getString("xp_appsecret");
                if (TextUtils.isEmpty(mAppsecret)) {
                    SOToastUtil.showLong("此信息未配置[游戏密钥:xp_appsecret]时提示");
                }
                mWxAppID = info.metaData.getString("xp_wx_appid");
                //jrtt
                String channel_config_jrtt = getChannelFromApk(activity, "use_jrtt_");
                // An APK entry named META-INF/use_jrtt_true forces the feature on. Any other
                // value, or no entry, falls back to the xp_use_jrtt meta-data flag, which defaults
                // to false.
                if (!TextUtils.isEmpty(channel_config_jrtt) && channel_config_jrtt.equals("true")) {
                    mIsUseJrtt = true;
                } else {
                    mIsUseJrtt = info.metaData.getBoolean("xp_use_jrtt", false);
                }
                mJrttAppname = info.metaData.getString("xp_jrtt_appname");
                mJrttChannel = info.metaData.getString("xp_jrtt_channel");
                // Even when the switch is on, a missing app name or channel turns the feature off.
                // Clearing xp_jrtt_channel therefore disables it whatever the APK marker says.
                if (TextUtils.isEmpty(mJrttAppname) || TextUtils.isEmpty(mJrttChannel)) {
                    mIsUseJrtt = false;
                }
                // Bundle.getInt returns 0 when xp_jrtt_aid is absent.
                mJrttAid = info.metaData.getInt("xp_jrtt_aid");
                Log.d("XiPuSDK_TAG", "jrtt=" + (mIsUseJrtt ? "true" : "false"));
                //tuia
                String channel_config_tuia = getChannelFromApk(activity, "use_tuia_");
                if (!TextUtils.isEmpty(channel_config_tuia) && channel_config_tuia.equals("true")) {
                    mIsUseTuia = true;
                } else {
                    mIsUseTuia = info.metaData.getBoolean("xp_use_tuia", false);
                }
                mTuiaAdvertkey = info.metaData.getString("xp_tuia_advertkey");
                if (TextUtils.isEmpty(mTuiaAdvertkey)) {
                    mIsUseTuia = false;
                }
                Log.d("XiPuSDK_TAG", "tuia=" + (mIsUseTuia ? "true" : "false"));
                //SdkType
                String channel_config_sdktype = getChannelFromApk(activity, "sdk_type_");
                // Only the exact marker values "rw" or "yw" change the type. For example,
                // META-INF/sdk_type_rw gives "rw", while sdk_type_RW or no entry leaves the
                // default "xp".
                mSdkType = "xp";
                if (!TextUtils.isEmpty(channel_config_sdktype)) {
                    if (channel_config_sdktype.equals("rw")) {
                        mSdkType = "rw";
                    } else if (channel_config_sdktype.equals("yw")) {
                        mSdkType = "yw";
                    }
                }
                Log.d("XiPuSDK_TAG", "SdkType=" + mSdkType);


                String channel_config_splash = getChannelFromApk(activity, "use_splash_");
                // The splash is on unless the APK carries exactly META-INF/use_splash_false.
                // Because the false case never assigns anything, the field keeps its previous
                // value there, which is false on the first load.
                if (TextUtils.isEmpty(channel_config_splash) || !channel_config_splash.equals("false")) {
                    mIsUseSplash = true;
                }
                Log.d("XiPuSDK_TAG", "splash=" + (mIsUseSplash ? "true" : "false"));
            } catch (Exception e) {
                // Any failure here, such as a missing package, stops the loading part way: fields
                // set before the failure keep their new values and the rest keep their old ones.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取apk中META-INF下以channelKey开头的条目名去掉前缀后的值
     * @param channelKey :写入渠道号时所使用的key
     */
    @SuppressLint("NewApi")
    public static String getChannelFromApk(Activity activity, String channelKey){
        // Opens the installed APK, which is a zip, by its sourceDir path, so the markers can be
        // read without any meta-data.
        ApplicationInfo appinfo = activity.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Takes the first matching entry in zip order. If several entries share the
                // prefix, the later ones are ignored.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if (zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // Removes the "META-INF/"+channelKey prefix. For example, entry "META-INF/channel_abc"
        // with key "channel_" gives "abc". With no match, ret stays "" and the result is "".
        // replace removes every occurrence of the prefix, not just the leading one.
        return ret.replace(key,"");
    }

    public static HashMap<String, String> getCommonParams(final Context context) {
        // Looks up the IP address on a separate thread so this call does not wait for it. The
        // result is therefore not in the returned map and is only read later through getIP.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIp = SODeviceUtils.getIp3();
            }
        }).start();
        // Runs on the caller's thread and must finish before getKid, which is called a few lines
        // below and reads mDeviceEntity.
        mDeviceEntity = SODeviceUtils.acquireDeviceInfo(context);
        HashMap<String, String> commonParams = new HashMap<>();
        try {
            commonParams.put("manufacturer", mDeviceEntity.getManufacturer());
            commonParams.put("model", mDeviceEntity.getModel());
            commonParams.put("serial", mDeviceEntity.getSerial());
            commonParams.put("mac_address", mDeviceEntity.getMacAddress());
            commonParams.put("imei", mDeviceEntity.getImei1());
            commonParams.put("imei2", mDeviceEntity.getImei2());
            commonParams.put("meid1", mDeviceEntity.getMeid1());
            commonParams.put("meid2", mDeviceEntity.getMeid2());
            commonParams.put("network", mDeviceEntity.getNetwork());
            commonParams.put("os_version", mDeviceEntity.getOSVersionCode());
            commonParams.put("os_version_name", mDeviceEntity.getOSVersionName());
            commonParams.put("screen", mDeviceEntity.getScreen());
            commonParams.put("android_id", mDeviceEntity.getAndroidID());
            commonParams.put("phone", mDeviceEntity.getPhone());
            commonParams.put("kid", getKid(context));
            commonParams.put("channel", mChannel);
            commonParams.put("sdk_version", XiPuConfigInfo.SDK_VERSION);
            commonParams.put("sdk_code", XiPuConfigInfo.SDK_CODE);
            commonParams.put("app_version_code", mDeviceEntity.getVersionCode() + "");
            commonParams.put("app_version_name", mDeviceEntity.getVersionName());
            commonParams.put("package_name", mDeviceEntity.getPackageName());
            commonParams.put("location", mDeviceEntity.getLocation());
            commonParams.put("platform", getPlatform());
            commonParams.put("oaid", getOaid());
            commonParams.put("is_suit", XiPuUtil.isVirtualMachine(context)?"1":"0");
        } catch (Exception e) {
            Log.e("XiPuSDK_TAG", "getCommonParams" + e.getMessage());
        } finally {
            // Because the return sits in finally, whatever was put into the map before an
            // exception is still cached and returned, and the exception itself is only logged.
            mCommonParams = commonParams;
            return commonParams;
        }
    }

    public static String getIP() {
        Log.d("XiPuSDK_TAG", "ip======" + mIp);
        return mIp;
    }

    /**
     * 获取kid:文件中已有则用文件中的,否则把设备kid写入文件
     */
    public static String getKid(Context context) {
        // The kid comes from the device first. The file at SDK_ID_FILENAME overrides it when the
        // file exists and is not empty.
        String kid = mDeviceEntity.getKid();
        String rootPath = SOFileUtil.obtainFilePath(context, XiPuConfigInfo.SDK_FOLDER_LOCATION, XiPuConfigInfo.SDK_ID_FILENAME);
        // The device kid is saved only when the file does not exist. If the file exists but is
        // empty, the device kid is returned and nothing is rewritten.
        if (!SOFileUtil.isFileExist(rootPath)) {
            try {
                SOFileUtil.writeFileSdcardFile(rootPath, kid, false);
            } catch (IOException e) {
                SOLogUtil.e("XiPuSDK_TAG", "kid写入错误", false);
            }
        } else {
            try {
                // The file is read twice: once to test for content and once to take the value.
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(rootPath))) {
                    kid = SOFileUtil.readFileSdcardFile(rootPath);
                }
            } catch (IOException e) {
                SOLogUtil.e("XiPuSDK_TAG", "kid读取错误", false);
            }
        }
        return kid;
    }

    /**
     * 获取唯一的kid(第一次用此本sdk的则新的kid,不是第一次安装则用之前的kid
     */
    public static String getUniqueKid(Activity activity) {
        // The lookup order is the SDK_ID_FILENAME file, then the SDK_DEVICE_ID file, then the
        // device kid. Requires getCommonParams(Context) to have run so that mDeviceEntity is set.
        String kid = "";
        String rootPath = SOFileUtil.obtainFilePath(activity, XiPuConfigInfo.SDK_FOLDER_LOCATION, XiPuConfigInfo.SDK_ID_FILENAME);
        String midPath = SOFileUtil.obtainFilePath(activity, XiPuConfigInfo.SDK_NEW_PATH, XiPuConfigInfo.SDK_DEVICE_ID);
        try {
            if (SOFileUtil.isFileExist(rootPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(rootPath))) {
                kid = SOFileUtil.readFileSdcardFile(rootPath);
            } else if (SOFileUtil.isFileExist(midPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(midPath))) {
                kid = SOFileUtil.readFileSdcardFile(midPath);
            }
            // When neither file had a value, the device kid is used and written only to the
            // SDK_DEVICE_ID file, never to the SDK_ID_FILENAME file.
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(midPath, kid, false);
            }
        } catch (IOException e) {
            SOLogUtil.e("XiPuSDK_TAG", "kid读写错误", false);
        }
        return kid;
    }

    /**
     * 获取渠道：从preference中读取并缓存
     */
    public static String getChannel(Activity activity) {
        // Also overwrites mChannel with what it reads, so it can reset the cached channel to "".
        // Returns "" without touching mChannel when there is no usable context.
        return SOCommonUtil.hasContext(activity) ? (mChannel = activity.getSharedPreferences(XiPuConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE).getString(XiPuConfigInfo.SP_CHANNEL, "")) : "";
    }

    /**
     * 保存用户信息到内容中:如果已经有了相同openid的则替换，更新
     */
    public static void saveUserEntityList(Activity activity) {
        // Requires mUserModel and every stored openid to be non-null. Only the first entry with a
        // matching openid is removed, because the loop breaks after it.
        for (int i = 0; i < mUserModelList.size(); i++) {
            Log.e("getUserModelList", i + "saveUserEntityList" + mUserModelList.get(i).getOpenid() + "--???---" + mUserModel.getOpenid());
            if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                Log.e("getUserModelList", "saveUserEntityList: remove");
                mUserModelList.remove(i);
                break;
            }
        }
        // The current user is appended at the end, so the list keeps login order with the most
        // recent login last.
        mUserModelList.add(mUserModel);
        Log.e("getUserModelList", "saveUserEntityList  add" + mUserModelList.size());

        persistUserList(activity);
    }

    /**
     * 持久化用户信息列表
     */
    private static void persistUserList(Activity activity) {
        Log.e("XiPuSDK_TAG", "persistUserList");
        try {
            //双保险
            String[] path = {
                    activity.getFilesDir() + File.separator + XiPuConfigInfo.SDK_FILENAME,
                    SOFileUtil.obtainFilePath(activity, XiPuConfigInfo.SDK_FOLDER_LOCATION, XiPuConfigInfo.SDK_FILENAME)
            };
            // Both paths get the same text: the "log_msg:[" prefix, the encryption version, "]"
            // and then the encrypted JSON of the list. The loop is inside the try, so if the first
            // write fails the second is skipped.
            for (int i = 0; i < path.length; i++) {
                SOFileUtil.writeFileSdcardFile(path[i], "log_msg:[" + XiPuConfigInfo.SDK_ENCRYPT_VERSION + "]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 加载用户列表
     */
    public static void loadUserList(Activity activity) {
        Log.e("XiPuSDK_TAG", "loadUserList()");
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        try {
            String info = "";
            String rootPath = SOFileUtil.obtainFilePath(activity, XiPuConfigInfo.SDK_FOLDER_LOCATION, XiPuConfigInfo.SDK_FILENAME);
            String midPath = activity.getFilesDir() + File.separator + XiPuConfigInfo.SDK_FILENAME;
            // The SOFileUtil path is preferred. Whichever file is found is copied to the other
            // location when that location is missing (or, in the fallback branch, whenever the
            // content is not empty), so one copy can rebuild the other.
            if (SOFileUtil.isFileExist(rootPath)) {
                info = SOFileUtil.readFileSdcardFile(rootPath);
                if (!SOFileUtil.isFileExist(midPath) && !TextUtils.isEmpty(info)) {
                    SOFileUtil.writeFileSdcardFile(midPath, info, false);
                }
            } else if (SOFileUtil.isFileExist(midPath)) { //兼容私有的读取，避免出现内存被清了，数据还是没有
                info = SOFileUtil.readFileSdcardFile(midPath);
                if (!TextUtils.isEmpty(info)) {
                    SOFileUtil.writeFileSdcardFile(rootPath, info, false);
                }
            }
            // Splits the text into its version tag and its encrypted body. For example, with
            // "log_msg:[2]ABC", '[' is at index 8, so firstPos is 9 and secondPos is 10. msg
            // becomes "2", and the body starts at index 11, giving "ABC".
            if (!TextUtils.isEmpty(info)) {
                int firstPos = info.indexOf("[") + 1;
                int secondPos = info.indexOf("]");
                String msg = "";
                // When there is no ']', msg stays "" and the text is treated as the format without
                // a version tag.
                if (secondPos != -1) {
                    msg = info.substring(firstPos, secondPos);
                }
                String neededInfo;
                // An empty tag and a tag equal to SDK_ENCRYPT_VERSION are both decrypted. The
                // untagged format only strips the "log_msg:" prefix before decrypting.
                if (XiPuConfigInfo.SDK_ENCRYPT_VERSION.equals(msg) || "".equals(msg)) {
                    if ("".equals(msg)) { //兼容没有版本参数的加密
                        msg = info.substring("log_msg:".length());
                        neededInfo = SOFileUtil.decrypt(msg);
                    } else {
                        msg = info.substring(secondPos + 1);
                        neededInfo = SOFileUtil.decrypt(msg);
                    }
                    // If parsing yields null, an empty list is used instead, so getUserModelList
                    // never sees null after a load. A decrypt or parse exception, however, leaves
                    // the previous list in place.
                    mUserModelList = JSON.parseArray(neededInfo, UserModel.class);
                    if (mUserModelList == null) {
                        mUserModelList = new ArrayList<>();
                    }
                    Log.e("XiPuSDK_TAG", "mUserModelList size" + mUserModelList.size());
                } else { //如果老版本无法识别，直接删除原来的
                    SOFileUtil.deleteFile(rootPath);
                    SOFileUtil.deleteFile(midPath); // else the next load copies it back
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void obtainConfig(Activity activity, Handler mHandler) {
        // Fetches the config only while none is cached, so repeated calls send no request. Calling
        // setConfigModel(null) makes the next call fetch again.
        if (mConfigModel == null) {
            NetworkUtil.obtainConfig(activity, mHandler);
        }
    }

    public static String getAccesstoken() {
        // Returns "" instead of null when no user is logged in.
        return mUserModel != null ? mUserModel.getAccesstoken() : "";
    }

    public static String getPlatform() {
        return XiPuConfigInfo.PLATFORM;
    }

}
