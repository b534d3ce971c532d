/*
 * Exposes the SDK's game-facing calls as an abstract base: init, login, pay, role reports, the
 * floating ball menu and the Activity lifecycle hooks. init stores the activity and callback, then
 * nextInit1 either opens the permission screen or, once every permission is held, loads users and
 * starts the upgrade check. Only when upgradeHandler receives 4003 does nextInit2 queue
 * activation, start the request and heartbeat threads and call initFinish. Role reports and
 * activation go into a shared static queue that one thread drains with growing retry delays. A
 * second thread posts heartbeats and hands anti-addiction results back through a Handler;
 * onDestroy sets isStop so both loops end.
 */
package com.valtavo.msdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.string.SOStringUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.view.HintRadioButton;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.AsyncImageLoader;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.PermissionsChecker;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XPJSONObject;
import com.valtavo.msdk.util.XiPuUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 包含SDK对外提供所有接口
 *
 */
@SuppressLint("NewApi")
abstract class BXiPuSDK implements IXiPuSDK {

    /**
     * Ball positions passed to showBallMenu and on to MenuBallImageView; the chosen one is kept in
     * mBallLocation so a shake redraws the ball in the same place.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;

    private static final String SP_JRTT = "sp_jrtt";

    public static final int WX_PAY = XiPuConfigInfo.WX_PAY;  // 微信支付id
    private static final String SP_PAYINFO = "payinfo_openid"; //支付宝支付订单存储key

    /**
     * volatile so the write made by onDestroy on the calling thread is seen by the two worker
     * loops, which check it on every pass.
     */
    private volatile boolean isStop = false; // set by onDestroy: ends the request and heartbeat threads

    /**
     * Passed to PermissionsActivity and compared again in onActivityResult to tell the permission
     * result apart.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 需要申请的权限
    private static String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set only in nextInit1 once all permissions are held, and never reset, so a later init on the
     * same instance only logs and skips the one-time setup.
     */
    private boolean isInit = false;  // 是否已经调用过SDK init
    private Activity mActivity;  // 上下文
    private XiPuSDKCallback mCallback; // 回调接口
    private PermissionsChecker mPermissionsChecker;
    private RoleModel mLoginRoleEntity; // 登录角色信息
    /**
     * Written together with the ParamUtil flag by setIsActivate; heartbeatHandler sets it true on
     * resume and role login, false on pause.
     */
    private boolean mIsActivate; // 设备激活
    /**
     * The request thread compares each queued item's tag with THREAD_NAME_ACTIVATE; only
     * activation responses are read, other tags are just removed on success.
     */
    private String THREAD_NAME_ACTIVATE = "activate"; //注册请求的标识
    private String THREAD_NAME_CREATEROLE = "createrole"; //创建角色请求的标识
    private String THREAD_NAME_LOGINROLE = "loginrole"; //登录请求的标识
    private String THREAD_NAME_UPGRADEROLE = "upgraderole";//升级的标识
    /**
     * Static, so every instance and every init share one queue; the request thread only ever works
     * on the element at index 0.
     */
    private static List<RequestModel> mRequestEntityList = Collections.synchronizedList(new ArrayList<RequestModel>()); // 发送请求队列: added to by the game's thread, taken by the request thread
    /**
     * Replaced each time nextInit2 runs and set to null in onDestroy.
     */
    private static Thread mRunRequestThread;
    private static Thread mSendHeartbeatThread; //心跳线程
    /**
     * Re-read from ParamUtil on each heartbeat cycle and used for the heartbeat URL and the sleep
     * interval.
     */
    private ConfigModel  confg;
    private String mUpgradeTitle; //更新标题
    private String mUpgradeDescription; //更新说明
    private String mUpgradeDownloadUrl; //下载地址
    private int mBallLocation; //悬浮球位置
    /**
     * Number of visible menu entries with badge 1; reset in showBallMenu, raised in setupMenuItem
     * and lowered on each menu click.
     */
    private int badgeCount = 0;
    private MenuBallImageView mBallIV; //悬浮球

    public Activity getmActivity() {
        return mActivity;
    }

    // 设备是否激活
    public boolean isIsActivate() {
        // Reads the ParamUtil copy, which setIsActivate keeps in step with mIsActivate.
        return ParamUtil.isActivate();
    }

    public void setIsActivate(boolean isActivate) {
        this.mIsActivate = isActivate;
        ParamUtil.setIsActivate(isActivate);
    }

    /**
     * 初始化带权限参数(SDK必须)
     *
     * @param activity 上下文
     * @param callback 回调
     * @param permissions 需要申请的权限，与已有权限取并集
     */
    public synchronized void init(final Activity activity, XiPuSDKCallback callback, final int screen_type, String[] permissions) {
        // Merges the caller's permissions into the static list without duplicates: the three
        // defaults plus {CAMERA, READ_PHONE_STATE} give four entries. Being static, the merged
        // list stays in force for every later init.
        if (permissions != null && permissions.length > 0) {
            ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(PERMISSIONS));
            for (String p : permissions) {
                if (!permissionList.contains(p)) {
                    permissionList.add(p);
                }
            }
            PERMISSIONS = new String[permissionList.size()];
            permissionList.toArray(PERMISSIONS);
        }else {
            // With no extra permissions the current list is kept and init still goes on.
            Log.e("XiPuSDK_TAG", "权限参数为空或数量为零");
        }
        init(activity, callback, screen_type);
    }


    /**
     * 初始化(SDK必须)  倘若多次init,会覆盖前面的存储
     *
     * @param activity 上下文
     * @param callback 回调
     */
    @Override
    public synchronized void init(Activity activity, final XiPuSDKCallback callback, final int screen_type) {
        Log.e("XiPuSDK_TAG", "init()"+screen_type);
        // Stored before setRequestedOrientation, which reads the screen type back from ParamUtil.
        ParamUtil.setScreenType(screen_type);
        if ("https://api.sdkhost.example/v1/".contains("test")) {
            Toast.makeText(activity, "测试环境", Toast.LENGTH_LONG).show();
            Log.d("XiPuSDK_TAG", "测试环境");
        }
        XiPuSDKApplication.getInstance().addActivity(activity); // 添加Activity到容器中
        // mActivity must be assigned before setRequestedOrientation, which calls methods on it.
        mActivity = activity;
        mCallback = callback; // 赋值回调
        // XiPuUtil gets the same callback so other SDK classes can report results to the game.
        XiPuUtil.setCallback(callback); // 赋值回调
        setRequestedOrientation();   //此操作是为了能正常开启界面使横竖屏的保持
        ParamUtil.loadConfig(activity); // 加载配置项

        nextInit1(activity);
    }

    /**
     * Called from init and again from onActivityResult when the permission screen returns. While
     * any permission is missing it reopens that screen; the first call that finds all granted runs
     * the one-time setup, and later calls only log.
     */
    private void nextInit1(final Activity activity) {
        Log.e("XiPuSDK_TAG", "nextInit1()");
        mPermissionsChecker = new PermissionsChecker(activity); // 获取权限验证器
        // Setup is deferred here; it resumes through onActivityResult calling nextInit1 again.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 判断是否有权限，如果没有权限就开启申请权限页面
            startPermissionsActivity(activity);
        } else if(!isInit) {
            isInit = true;
            XiPuUtil.init(mActivity); // 应用全局静态数据初始化
            ParamUtil.loadUserList(mActivity); // 加载已登录用户列表
            // upgrade hands upgradeHandler to NetworkUtil; the rest of init runs in nextInit2,
            // which is only reached when that handler receives 4003.
            upgrade(); // 检查版本更新
            tuiaActivate();
        }else {
            Log.e("XiPuSDK_TAG", "is already init");
        }
    }

    /**
     * 推啊
     */
    private void tuiaActivate(){
        // The first-launch flag is cleared at once, so the clipboard read and the report below
        // happen at most once per install.
        if(SPUtil.getIsFirst(mActivity)) { // 仅第一次启动后请求下面接口
            SPUtil.setIsFirst(mActivity);
            if (ParamUtil.isUseTuia()){
                ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = myClipboard.getPrimaryClip();
                if(clipData != null && clipData.getItemCount() > 0){
                    CharSequence text = clipData.getItemAt(0).getText(); // null for an image, a link or an intent
                    if (text != null && text.toString().contains("tuia=")){
                        // replace drops every "tuia=" in the text and keeps the rest, so
                        // "tuia=abc" stores "abc".
                        String tuiaID = text.toString().replace("tuia=","");
                        SPUtil.setTuiaID(mActivity,tuiaID);
                    }
                }
                // Reported with "2" whenever tuia is enabled on the first launch, whether or not
                // the clipboard held an id.
                NetworkUtil.tuiaApi(mActivity,"2");
            }
        }
    }

    /**
     * Runs on upgradeHandler's thread after the upgrade check. Activation is queued before the
     * request thread starts; the queue is static, so the item is picked up on the thread's first
     * pass.
     */
    private void nextInit2() {
        Log.e("XiPuSDK_TAG", "nextInit2()");
        ParamUtil.obtainConfig(mActivity,null);
        activate(mActivity); // 设备激活
        runRequestThread(mActivity); // 开启请求线程
        sendHeartbeat(); // 开启心跳请求
        Log.e("XiPuSDK_TAG", "initFinish()");
        // initFinish is only reported after both worker threads have been started.
        mCallback.initFinish();
    }

    /**
     * 打开欢迎页
     */
    @Override
    public synchronized void welcome(Activity activity) {
        Log.e("XiPuSDK_TAG", "welcome()");
        Intent intent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登录账号，返回用户账号信息
     *
     * @param activity 上下文
     */
    @Override
    public synchronized void login(Activity activity) {
        Log.e("XiPuSDK_TAG", "login()");
        // Logging in again drops the current user and removes the ball, so no ball from the old
        // account stays on screen.
        if (ParamUtil.getUserModel() != null) { // 已经登录了
            ParamUtil.setUserModel(null);
            hideBallMenu();
        }
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
    }

    /**
     * 支付
     *
     * @param activity 上下文
     * @param amount 金额
     * @param cpCallBack cp下单是拿到的透传参数
     */
    @Override
    public synchronized void pay(Activity activity, RoleModel roleModel, int amount, String cpCallBack) {
        Log.e("XiPuSDK_TAG", "pay()");
        // Needs a logged-in user, a role and an amount above zero; otherwise nothing is sent and
        // the toast shows only in debug builds.
        if(ParamUtil.getUserModel() != null && roleModel != null && amount > 0) {
            // verifyRole returns true when a field is missing, so this branch is the error case.
            if(verifyRole(roleModel)) {
                if (ParamUtil.isDebug) {
                    Log.e("XiPuSDK_TAG", "role data:" + roleModel.toString());
                }
                SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            }else {
                HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
                // Seconds since the epoch as text; the same value goes into the params and the
                // signature, so both must come from this one variable.
                String timestamp = (int) (System.currentTimeMillis() / 1000) + "";
                paramsMap.put("amount", amount + "");
                paramsMap.put("callback", cpCallBack);
                paramsMap.put("app_id", ParamUtil.getAppID());
                paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
                paramsMap.put("server_id", roleModel.getServerid());
                paramsMap.put("server_name", roleModel.getServername());
                paramsMap.put("role_id", roleModel.getRoleid());
                paramsMap.put("role_name", roleModel.getRolename());
                paramsMap.put("role_level", roleModel.getRolelevel());
                paramsMap.put("vip_level", roleModel.getViplevel());
                paramsMap.put("remainder", roleModel.getRemainder());
                paramsMap.put("timestamp", timestamp);
                // MD5 over four keys in alphabetical order plus the secret, e.g.
                // "accesstoken=T&amount=600&app_id=A&timestamp=1700000000|||appsecret=S". The role
                // fields and callback are not part of it.
                String sign = SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccesstoken() + "&amount=" + amount
                        + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||" + "appsecret=" + ParamUtil.getAppsecret());
                paramsMap.put("sign", sign);
                // Orders go to NetworkUtil directly, not through the retry queue.
                NetworkUtil.makePayOrder(activity, paramsMap);
            }
        }else {
            if (ParamUtil.isDebug) {
                SOToastUtil.showLong("pay() parameter is not complete");
            }
        }
    }

    /**
     * 自定义
     */
    @Override
    public synchronized void thirdInit() {}


    @Override
    public synchronized XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * 开启请求线程
     */
    synchronized void runRequestThread(final Activity activity) {
        Log.e("XiPuSDK_TAG", "runRequestThread()");
        // Each call starts a new thread and overwrites the static reference. The loop waits for a
        // network and a non-empty queue, then decides from the head's count and age whether to
        // send it now.
        mRunRequestThread = new Thread(new Runnable() {
            // Shared by all sendRequest calls on this thread; the finally block disconnects it
            // after every attempt.
            private HttpsURLConnection mConn;
            // Milliseconds, used for both the connect and the read timeout.
            private int mTimeOut = 8000; // 超时时间

            @Override
            public void run() {
                while (!isStop) {
                    judgeNetwork(activity); // 判断是否有网
                    judgeHasList(); // 判断是否有请求
                    if (isStop) {
                        break; // onDestroy came while the thread waited
                    }
                    // Only the head is looked at. When it is not yet due, none of the branches
                    // below match and the loop comes straight round to the same head.
                    RequestModel re = mRequestEntityList.get(0);
                    long time = System.currentTimeMillis();
                    // A new item (count 0) is sent without waiting.
                    if (re.getCount() == 0) {
                        SOLogUtil.i("XiPuSDK_TAG", "0", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    // Retry delays are measured from re.getTimes(), the creation time, for counts
                    // 1 to 6: 15 s, 30 s, 60 s, 5 min, 30 min, 2 h. An item made at t0 that failed
                    // once goes again once now - t0 reaches 15000 ms.
                    if (Math.abs(re.getTimes() - time) >= 15000 && re.getCount() == 1) {
                        SOLogUtil.i("XiPuSDK_TAG", "1", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    if (Math.abs(re.getTimes() - time) >= 30000 && re.getCount() == 2) {
                        SOLogUtil.i("XiPuSDK_TAG", "2", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    if (Math.abs(re.getTimes() - time) >= 60000 && re.getCount() == 3) {
                        SOLogUtil.i("XiPuSDK_TAG", "3", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    if (Math.abs(re.getTimes() - time) >= 300000 && re.getCount() == 4) {
                        SOLogUtil.i("XiPuSDK_TAG", "4", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    if (Math.abs(re.getTimes() - time) >= 1800000 && re.getCount() == 5) {
                        SOLogUtil.i("XiPuSDK_TAG", "5", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                    if (Math.abs(re.getTimes() - time) >= 7200000 && re.getCount() == 6) {
                        SOLogUtil.i("XiPuSDK_TAG", "6", ParamUtil.isDebug);
                        sendRequest(activity, re);
                        continue;
                    }
                }
            }

            // Returns as soon as the queue has an item or isStop is set; an interrupted sleep is
            // logged and the wait goes on.
            private void judgeHasList() { // 是否有请求信息存在
                while (!isStop && mRequestEntityList.isEmpty() == true) {
                    try {
                        TimeUnit.SECONDS.sleep(1); //没有时每秒遍历
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Polls once a second until a network is reported or isStop is set.
            private void judgeNetwork(Activity activity) { // 判断是否有网
                while (!isStop && SONetworkUtil.isNetworkAvailable(activity) == false) {
                    try {
                        TimeUnit.SECONDS.sleep(1); //没有网络时每秒遍历
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Posts one queued item. HTTP 200 removes it; any other status moves it to the tail so
            // other items get a turn. An exception leaves it at the head, and its count goes up in
            // every case.
            private void sendRequest(Activity activity, RequestModel re) { // 发送请求
                SORequestParams params = new SORequestParams(re.getUrl(), re.getParams());
                try {
                    URL mUrl = new URL(params.getUrl());
                    mConn = (HttpsURLConnection) mUrl.openConnection();
                    mConn.setRequestMethod("POST");
                    mConn.setDoOutput(true); // the JDK, unlike Android, refuses a body without it
                    mConn.setUseCaches(false);  // 检索数据不进入Cache
                    mConn.setConnectTimeout(mTimeOut);  // 设置超时时间
                    mConn.setReadTimeout(mTimeOut);
                    if (params.getParamsStr() != null) {
                        OutputStream os = mConn.getOutputStream();
                        // String.getBytes() uses the platform default charset, which is UTF-8 on
                        // Android.
                        os.write(params.getParamsStr().getBytes());
                        os.flush();
                        os.close();
                    }
                    if (200 == mConn.getResponseCode()) { // 表示服务器响应成功
                        Log.e("XiPuSDK_TAG", re.getTag() + "send success");

                        // Only the activation reply is read; other replies are dropped unread.
                        if (THREAD_NAME_ACTIVATE.equals(re.getTag())) {
                            InputStream stream = mConn.getInputStream();
                            BufferedReader br = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                            StringBuffer buf = new StringBuffer();
                            String line;
                            while ((line = br.readLine()) != null) {
                                buf.append(line);
                            }
                            stream.close();
                            String[] result = SOJsonMapper.fromJson(buf.toString());
                            if ("0".endsWith(result[2])) {
                                SPUtil.setActivate(activity);//激活成功后存储在本地
                            }
                            // The channel is stored even when the status check above fails. If
                            // result[1] is not JSON with a "channel" key, the exception skips the
                            // removal below and the item stays at the head for a later retry.
                            ParamUtil.setChannel(activity, new JSONObject(result[1]).getString("channel"));
                        }
                        // Only this thread removes items, so index 0 is still re; other threads
                        // only append.
                        mRequestEntityList.remove(0); // 请求成功后移除已成功的请求
                    } else {
                        // Moving the item to the tail lets newer requests go first while this one
                        // waits for its next delay.
                        mRequestEntityList.remove(0);
                        mRequestEntityList.add(re);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counts every attempt, successful or not, which is what moves an item through
                    // the delay schedule above.
                    re.setCount(re.getCount() + 1);
                    mConn.disconnect();
                }
            }
        });
        mRunRequestThread.start();
    }

    /**
     * 激活
     * @param activity 上下文
     */
    @Override
    public synchronized void activate(Activity activity) {
        Log.e("XiPuSDK_TAG", "activate()");
        // Queues activation only when SPUtil has no stored activation; when offline it only shows
        // a toast and nothing is queued.
        if (SPUtil.isActivate(activity) == false) { // 倘若未激活过，就请求激活
            if(!SONetworkUtil.isNetworkAvailable(activity)){
                SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_network"));
            }else {
                HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
                paramsMap.put("app_id", ParamUtil.getAppID());
                // Count 0 and the current time, so the request thread sends it on its next pass.
                RequestModel re = new RequestModel("https://api.sdkhost.example/v1/device/activate", paramsMap, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
                mRequestEntityList.add(re);
            }

        }
    }


    /**
     * 上报创建角色
     *
     * @param activity 上下文
     * @param roleEntity  角色信息
     */
    @Override
    public synchronized void createRole(Activity activity, RoleModel roleEntity) {
        Log.e("XiPuSDK_TAG", "createRole()");
        // Each check returns early with a toast: no user, an incomplete role, or a report already
        // sent for this server, role and level.
        if(ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        }else if(verifyRole(roleEntity)) {
            if (ParamUtil.isDebug) {
                Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            }
            SOToastUtil.showLong("createRole() RoleEntity parameter is not complete");
        }else if(!verificationOrSet(activity, "createRole", roleEntity)) {
            HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
            paramsMap.put("app_id", ParamUtil.getAppID());
            paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
            paramsMap.put("server_id", roleEntity.getServerid());
            paramsMap.put("server_name", roleEntity.getServername());
            paramsMap.put("role_id", roleEntity.getRoleid());
            paramsMap.put("role_name", roleEntity.getRolename());
            paramsMap.put("role_level", roleEntity.getRolelevel());
            paramsMap.put("vip_level", roleEntity.getViplevel());
            paramsMap.put("remainder", roleEntity.getRemainder());
            RequestModel re = new RequestModel("https://api.sdkhost.example/v1/user/create_role", paramsMap, THREAD_NAME_CREATEROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(re);
        }
    }

    /**
     * Builds a key such as "createRole:s1:r42:10" and saves it through SPUtil. It returns false
     * and records the key the first time, true afterwards. The key is saved when the report is
     * queued, not when the server accepts it.
     */
    private boolean verificationOrSet(Activity activity, String methodName, RoleModel roleEntity) { // 验证本地是否这区服这ID的这等级的数据存在
        String str = methodName+":"+roleEntity.getServerid()+":"+roleEntity.getRoleid()+":"+roleEntity.getRolelevel();
        if(!SPUtil.isRoleExist(activity, str)) {
            SPUtil.setRoleExist(activity, str);
            return false;
        }
        return true;
    }

    /**
     * vip_level and remainder are not checked and may be empty when sent.
     */
    private boolean verifyRole(RoleModel roleEntity) {// 校验角色各项信息是否不完整
        return TextUtils.isEmpty(roleEntity.getServerid()) || TextUtils.isEmpty(roleEntity.getServername()) || TextUtils.isEmpty(roleEntity.getRoleid())
                || TextUtils.isEmpty(roleEntity.getRolename()) || TextUtils.isEmpty(roleEntity.getRolelevel());
    }

    /**
     * 上报登录角色
     *
     * @param activity 上下文
     * @param roleEntity  角色信息
     */
    @Override
    public synchronized void loginRole(Activity activity, RoleModel roleEntity) {
        // Unlike createRole and upgradeRole there is no check for repeats; every call is queued,
        // the role is stored for the SDK and the activation flag is set.
        Log.e("XiPuSDK_TAG", "loginRole()");
        if(ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        }else if(verifyRole(roleEntity)) {
            if (ParamUtil.isDebug) {
                Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            }
            SOToastUtil.showLong("loginRole() RoleEntity parameter is not complete");
        }else {
            HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
            paramsMap.put("app_id", ParamUtil.getAppID());
            paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
            paramsMap.put("server_id", roleEntity.getServerid());
            paramsMap.put("server_name", roleEntity.getServername());
            paramsMap.put("role_id", roleEntity.getRoleid());
            paramsMap.put("role_name", roleEntity.getRolename());
            paramsMap.put("role_level", roleEntity.getRolelevel());
            paramsMap.put("vip_level", roleEntity.getViplevel());
            paramsMap.put("remainder", roleEntity.getRemainder());
            RequestModel re = new RequestModel("https://api.sdkhost.example/v1/user/role_login", paramsMap, THREAD_NAME_LOGINROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(re);
            setLoginRoleEntity(roleEntity);
            // Message 4006 makes heartbeatHandler call setIsActivate(true).
            heartbeatHandler.sendEmptyMessage(4006);
        }
    }

    /**
     * Reads the role stored in ParamUtil rather than mLoginRoleEntity.
     */
    public RoleModel getLoginRoleEntity() {
        return ParamUtil.getLoginRoleEntity();
    }

    public void setLoginRoleEntity(RoleModel loginRoleEntity) {
        mLoginRoleEntity = loginRoleEntity;
        ParamUtil.setLoginRoleEntity(loginRoleEntity);
    }

    /**
     * 上报心跳包回调 -- 控制下一次请求间隔
     */
    private synchronized void sendHeartbeat() {
        // The loop only posts while ParamUtil reports the session started and an access token
        // exists. Each cycle posts the heartbeat, stores the returned anti-addiction data, passes
        // it to antiAddictionHandler, then sleeps for the configured interval.
        mSendHeartbeatThread = new Thread(new Runnable(){
            private int mTimeOut = 8000; // 超时时间
            @Override
            public void run() {
                while(!isStop) {
                    if(ParamUtil.isIsStart() && !TextUtils.isEmpty(ParamUtil.getAccesstoken())) {
                        // Re-read each cycle so a new heartbeat URL or interval from the server
                        // takes effect on the next pass.
                        confg = ParamUtil.getConfigModel();
                        Log.e("XiPuSDK_TAG", "sendHeartbeat() sending");
                        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(mActivity);
                        paramsMap.put("app_id", ParamUtil.getAppID());
                        paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
                        // With no config the URL is null, new URL throws, the catch logs it and
                        // the loop still sleeps 60 s below.
                        SORequestParams params = new SORequestParams(confg != null ? confg.getHeartbeat_url() : null, paramsMap);
                        HttpsURLConnection mConn = null;
                        try {
                            URL mUrl = new URL(params.getUrl());
                            Log.e("----sendHeartbeat----", mUrl+"");
                            mConn = (HttpsURLConnection) mUrl.openConnection();
                            mConn.setRequestMethod("POST");
                            mConn.setDoOutput(true);
                            mConn.setUseCaches(false);  // 检索数据不进入Cache
                            mConn.setConnectTimeout(mTimeOut);  // 设置超时时间
                            mConn.setReadTimeout(mTimeOut);
                            if (params.getParamsStr() != null) {
                                OutputStream os = mConn.getOutputStream();
                                os.write(params.getParamsStr().getBytes());
                                os.flush();
                                os.close();
                            }

                            // 请求接口成功之后做的操作
                            if (200 == mConn.getResponseCode()) { // 表示服务器响应成功
                                Log.e("----sendHeartbeat----", "200");
                                InputStream stream = mConn.getInputStream();
                                BufferedReader br = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                                StringBuffer buf = new StringBuffer();
                                String line;
                                while ((line = br.readLine()) != null) {
                                    buf.append(line);
                                }
                                stream.close();
                                String[] result = SOJsonMapper.fromJson(buf.toString());

                                if ("0".endsWith(result[2])) {
                                    SPUtil.setActivate(mActivity);//激活成功后存储在本地
                                }
                                // is_quit is read as an int; the two text fields fall back to a
                                // default through getStringDef when missing.
                                XPJSONObject jsonObject = new XPJSONObject(result[1]);
                                ParamUtil.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"), jsonObject.getInt("is_quit"), jsonObject.getStringDef("hour")));
                                Log.e("----sendHeartbeat----", ParamUtil.getAntiAddictionModel().getAlert_text());
                                // Checked again because the session may have been ended by an exit
                                // while the request was in flight.
                                if(ParamUtil.isIsStart()){
                                    // The dialog and the game callback run on
                                    // antiAddictionHandler's thread, not on this worker.
                                    antiAddictionHandler.sendEmptyMessage(4009);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Log.e("----sendHeartbeat----", e1.getMessage()+"异常");
                        } finally {
                            if (mConn != null) { // null when the heartbeat URL is missing or malformed
                                mConn.disconnect();
                            }
                        }
                        //心跳间隔
                        try {
                            // The interval is in seconds: 30 from the config sleeps 30000 ms; with
                            // no config the wait is 60 s.
                            if (confg != null) {
                                Log.e("----sendHeartbeat----", "success"+confg.getStatusInterval());
                                Thread.sleep(confg.getStatusInterval() * 1000);
                            } else {
                                Thread.sleep(60 * 1000);
                                Log.e("----sendHeartbeat----", "success////" + 60 + "s");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            try {
                                Thread.sleep(100 * 1000);

                                Log.e("----sendHeartbeat----", "Failure////" + e2.getMessage());
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                Log.e("----sendHeartbeat----", "Failure2////" + e2.getMessage());
                            }
                        }
                    }
                }
            }
        });
        mSendHeartbeatThread.start();
    }


    /**
     * 角色升级
     *
     * @param activity 上下文
     * @param roleEntity  角色信息
     */
    @Override
    public synchronized void upgradeRole(Activity activity, RoleModel roleEntity) {
        // Same checks as createRole, but the key prefix is "upgradeRole", so each new level is
        // reported once and repeated calls at one level are skipped.
        Log.e("XiPuSDK_TAG", "upgradeRole()");
        if(ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        }else if(verifyRole(roleEntity)) {
            if (ParamUtil.isDebug) {
                Log.e("XiPuSDK_TAG", "role data:" + roleEntity.toString());
            }
            SOToastUtil.showLong("upgradeRole() RoleEntity parameter is not complete");
        }else if(!verificationOrSet(activity, "upgradeRole", roleEntity)) {
            HashMap<String, String> paramsMap = ParamUtil.getCommonParams(activity);
            paramsMap.put("app_id", ParamUtil.getAppID());
            paramsMap.put("accesstoken", ParamUtil.getAccesstoken());
            paramsMap.put("server_id", roleEntity.getServerid());
            paramsMap.put("server_name", roleEntity.getServername());
            paramsMap.put("role_id", roleEntity.getRoleid());
            paramsMap.put("role_name", roleEntity.getRolename());
            paramsMap.put("role_level", roleEntity.getRolelevel());
            paramsMap.put("vip_level", roleEntity.getViplevel());
            paramsMap.put("remainder", roleEntity.getRemainder());
            RequestModel re = new RequestModel("https://api.sdkhost.example/v1/user/role_upgrade", paramsMap, THREAD_NAME_UPGRADEROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(re);
        }
    }


    /**
     * 实名认证
     *
     * @param activity 上下文
     */
    public void identity(Activity activity) {
        // Needs a loaded config model; the identity URL comes from it.
        XiPuUtil.openUrl(activity, ParamUtil.getConfigModel().getIdentity_url());
    }

    /**
     * 隐藏悬浮球菜单
     */
    public void hideBallMenu() {
        // Closes the popup menu, then removes the ball's wrapper layout from the content root;
        // mBallIV is cleared only once the wrapper is actually detached.
        Log.e("XiPuSDK_TAG", "hideBallMenu()");
        if(mBallIV != null) {
            if(mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
            // The ball's parent is the wrapper RelativeLayout added to the content root in
            // showBallMenu.
            RelativeLayout parentView = (RelativeLayout) mBallIV.getParent();
            if(parentView != null) {
                ViewGroup root = (ViewGroup) parentView.getParent();
                if(root != null){
                    root.removeView(parentView);
                    mBallIV = null;
                }
            }
        }
    }

    /**
     * 显示悬浮球菜单
     *
     * @param activity 上下文
     * @param location 想要显示的位置  参见 LEFT_TOP 等常量
     */
    @SuppressLint({"InflateParams", "UseSparseArrays" ,"NewApi"})
    public synchronized void showBallMenu(final Activity activity, final int location) {
        Log.e("XiPuSDK_TAG", "showBallMenu()");
        // Stored before the UI work so onShake can redraw at the same spot.
        mBallLocation = location;

            // The views are built on the UI thread; the login check is made inside run, when the
            // views are created.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ParamUtil.getUserModel() != null) {
                        if(mBallIV != null) {
                            // Replaces any ball already shown so only one is attached at a time.
                            hideBallMenu();
                        }
                        // android.R.id.content is the activity's content root, so the ball sits
                        // over the game's own views.
                        final ViewGroup mBallIVRoot = activity.findViewById(android.R.id.content);
                        final RelativeLayout mBallIVRl = new RelativeLayout(activity);
                        final RelativeLayout tipLayout = new RelativeLayout(activity);
                        // Bottom bar 56 dp high carrying the move hint; it stays hidden until the
                        // ball's drag listener calls showTips.
                        RelativeLayout.LayoutParams tipRootLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SODensityUtil.dip2px(activity, 56));
                        tipRootLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity,"xp_shadow_tip_ball")));
                        tipLayout.setLayoutParams(tipRootLayoutLayoutParams);
                        TextView tipTextView = new TextView(activity);
                        RelativeLayout.LayoutParams tipTextlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        tipTextlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        tipTextView.setText(SOCommonUtil.S(activity, "xp_tip_move_ball"));
                        tipTextView.setTextColor(Color.WHITE);
                        tipTextView.setTextSize(12);
                        tipTextView.setLayoutParams(tipTextlayoutParams);
                        tipLayout.addView(tipTextView);
                        mBallIV = new MenuBallImageView(activity, location, new MenuBallImageView.OnBallMoveListener() {
                            @Override
                            public void showTips() {
                                tipLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void hideTips() {
                                tipLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onShake() {
                                // Goes through XiPuSDK.getInstance(), not this object, to remove
                                // and rebuild the ball.
                                XiPuSDK.getInstance().hideBallMenu();
                                XiPuSDK.getInstance().showBallMenu(activity, mBallLocation); // 摇一摇后在原位置重新显示悬浮球
                            }
                                });

                        tipLayout.setVisibility(View.GONE);

                        mBallIV.setClickable(true);
                        List<BallMenuModel> menuEntitys = ParamUtil.getMenuModelList();
                        badgeCount = 0; // counted anew for each new ball
                        // Must come after mBallIV is assigned, because setupMenuItem updates its
                        // badge.
                        RadioGroup menuLayout = setupMenuItem(activity, menuEntitys);
                        // 69 dp plus 38 dp per visible entry: three visible entries give 69 + 114
                        // = 183 dp.
                        int width = SODensityUtil.dip2px(activity, 69 + 38 * obtainShowIndex(menuEntitys));
                        mBallIV.setMenuLayout(menuLayout, width);
                        mBallIVRl.addView(tipLayout);
                        // The tip bar is added first, so the ball is drawn above it.
                        mBallIVRl.addView(mBallIV);
                        mBallIVRoot.addView(mBallIVRl);
                    }
                }
            });
    }


    /**
     * Counts entries with is_show 1; setupMenuItem uses the same test, so the width matches the
     * buttons built.
     */
    private int obtainShowIndex(List<BallMenuModel> menuEntitys) {
        int showIndex = 0;
        for (int i = 0; i < menuEntitys.size(); i++) {
            showIndex += menuEntitys.get(i).getIs_show() == 1 ? 1 : 0;
        }
        return showIndex;
    }

    // menu中只要is_show为1都显示出来
    private RadioGroup setupMenuItem(Activity activity, List<BallMenuModel> menuEntitys) {
        // Horizontal group 40 dp high, centred vertically; one button is added per visible entry.
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.dip2px(activity, 40));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(layoutParams);
        for (int i = 0; i < menuEntitys.size(); i++) {
            BallMenuModel ballMenuModel = menuEntitys.get(i);
            if(ballMenuModel.getIs_show() == 1) {
                final HintRadioButton rdbtn = (HintRadioButton) LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity,"xp_bubble_item"), null);
                // The ball is told the running count after each badged entry, so it ends with the
                // total.
                if(ballMenuModel.getBadge() == 1){
                    badgeCount++;
                    mBallIV.isShowBadge(badgeCount);
                }
                // The fallback icon cycles through five resources by list index, hidden entries
                // included: indexes 0 to 6 give icons 0,1,2,3,4,0,1.
                Drawable drawable = activity.getResources().getDrawable((SOCommonUtil.getRes4Mip(activity,"xp_icon_bubble_"+i%5)));
                drawable.setBounds(0, 0, 60, 60);
                rdbtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null); // 先设置默认icon，网络图片加载完成后再替换
                if (!TextUtils.isEmpty(ballMenuModel.getIcon())) {
                    AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
                    mAsyncImageLoader.loadDrawable(ballMenuModel.getIcon(), new AsyncImageLoader.ImageCallback() {
                        @SuppressLint("NewApi")
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            // On a failed load the default icon stays.
                            if (imageDrawable != null) {
                                imageDrawable.setBounds(0, 0, 60, 60);
                                rdbtn.setCompoundDrawables(null, imageDrawable, null, null);
                            }
                        }
                    });
                }
                rdbtn.setText(ballMenuModel.getMenu_name());
                rdbtn.setOnClickListener(MenuItemOnClickListen(activity, ballMenuModel, rdbtn));
                rdbtn.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
                radioGroup.addView(rdbtn);
            }
        }
        return radioGroup;
    }

    /**
     * Each click lowers badgeCount, refreshes the ball's badge and opens the entry's base_url.
     */
    private View.OnClickListener MenuItemOnClickListen(final Activity activity, final BallMenuModel model, final HintRadioButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeCount--;
                mBallIV.isShowBadge(badgeCount);
                XiPuUtil.openUrl(activity, model.getBase_url());
            }
        };
    }

    /**
     * 显示用户中心
     *
     * @param activity 上下文
     */
    public void showUserCenter(Activity activity) {
        Intent i = new Intent(activity, BrowserActivity.class);
        i.putExtra("url", "https://api.sdkhost.example/v1/usercenter/start_page");
        activity.startActivity(i);
    }

    public String getWxAppId(){
        return ParamUtil.getWxAppID();
    }

    /**
     * 关闭悬浮球弹出菜单
     */
    public void whenDismiss(){
        // Closes only the popup; the ball itself stays attached.
        if(mBallIV != null) {
            if(mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
        }
    }

    // 重设方向
    public  void setRequestedOrientation(){
        Log.e("XiPuSDK_TAG", "setRequestedOrientation() in");
        // Only SENSOR_PORTRAIT keeps portrait; any other stored value, including an unknown one,
        // gives sensor landscape. Uses mActivity, so init must have set it.
        int screen_type = ParamUtil.getScreenType();
        if(screen_type ==  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            mActivity.setRequestedOrientation(screen_type);
            Log.e("XiPuSDK_TAG", "setRequestedOrientation() SCREEN_ORIENTATION_SENSOR_PORTRAIT");
        }else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            Log.e("XiPuSDK_TAG", "setRequestedOrientation() SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
        }
    }

    /**
     * 重写Activity
     * onCreat()
     */
    @Override
    public void onCreate(Activity activity, Intent intent) {
        Log.e("XiPuSDK_TAG", "onCreate()");
        XiPuUtil.hideBottomUIMenu(activity);  //隐藏底部导航栏的方法
        // Runs only when ParamUtil enables jrtt; TeaAgent is set up from the configured app name,
        // channel and aid.
        jrttActivate(activity); // 激活头条
    }

    /**
     * 激活头条
     * @param activity 上下文
     */
    private void jrttActivate(Activity activity){
        if (ParamUtil.isUseJrtt()) {
            Log.d("XiPuSDK_TAG", "jrtt init");
            TeaAgent.init(TeaConfigBuilder.create(activity)
                    .setAppName(ParamUtil.getJrttAppname())
                    .setChannel(ParamUtil.getJrttChannel())
                    .setAid(ParamUtil.getJrttAid())//AppId
                    .createTeaConfig());
        }
    }
    /**
     * 重写Activity
     * onStart()
     */
    @Override
    public void onStart() {
        Log.e("XiPuSDK_TAG", "onStart()");
    }

    /**
     * 重写Activity
     * onRestart()
     */
    @Override
    public void onRestart(Activity activity) {
        Log.e("XiPuSDK_TAG", "onRestart()");
    }

    /**
     * 重写Activity
     * onResume()
     */
    @Override
    public void onResume(Activity activity) {
        Log.e("XiPuSDK_TAG", "onResume()");
        // With onPause sending 4007, the activation flag tracks whether the game is in the
        // foreground.
        heartbeatHandler.sendEmptyMessage(4006);
        if(ParamUtil.isUseJrtt()) {
            TeaAgent.onResume(activity);
        }
    }

    /**
     * 重写Activity
     * onPause()
     */
    @Override
    public void onPause(Activity activity) {
        Log.e("XiPuSDK_TAG", "onPause()");
        // The popup is closed on pause so it is not left showing while the activity is in the
        // background.
        whenDismiss();
        heartbeatHandler.sendEmptyMessage(4007);
        if(ParamUtil.isUseJrtt()) {
            TeaAgent.onPause(activity);
        }
    }

    /**
     * 重写Activity
     * onStop()
     */
    @Override
    public void onStop(Activity activity) {
        Log.e("XiPuSDK_TAG", "onStop()");
    }

    /**
     * 重写Activity
     * onDestroy()
     */

    @Override
    public void onDestroy(Activity activity) {
        // Pending messages are removed before each handler is dropped, so queued dialogs and
        // callbacks never run after mActivity and mCallback are cleared.
        Log.e("XiPuSDK_TAG", "onDestroy()");
        try {
            if(heartbeatHandler != null) {
                heartbeatHandler.removeCallbacksAndMessages(null);
                heartbeatHandler = null;
            }
            if(antiAddictionHandler != null) {
                antiAddictionHandler.removeCallbacksAndMessages(null);
                antiAddictionHandler = null;
            }
            if(upgradeHandler != null) {
                upgradeHandler.removeCallbacksAndMessages(null);
                upgradeHandler = null;
            }
            if(exitHandler != null) {
                exitHandler.removeCallbacksAndMessages(null);
                exitHandler = null;
            }
            mActivity = null;
            mCallback = null;
            isStop = true; // Thread.stop() and destroy() throw on Android
            // Stops the sensor listener that drives the shake on the ball.
            XPSensorEventListener.getInstance(activity).stop();
            mRunRequestThread.stop();
            mSendHeartbeatThread.stop();
            mRunRequestThread.destroy();
            mSendHeartbeatThread.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears both static thread references whether or not the calls above threw.
            mRunRequestThread = null;
            mSendHeartbeatThread = null;
        }
    }

    /**
     * 重写Activity
     * onNewIntent()
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.e("XiPuSDK_TAG", "onNewIntent()");
    }

    /**
     * 版本更新
     */
    private void upgrade() {
        // NetworkUtil reports back through upgradeHandler; message 4003 from it continues init.
        NetworkUtil.upgrade(mActivity, upgradeHandler);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so its
     * messages run on that thread.
     */
    private Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4006) {
                setIsActivate(true);
            } else if (msg.what == 4007) {
                setIsActivate(false);
            }
        }
    };

    private Handler antiAddictionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // DialogUtil is given this handler; 4008 ends the session and tells the game to exit.
            if (msg.what == 4008) {
                ParamUtil.setIsStart(false);
                mCallback.exit();

            } else if (msg.what == 4009){
                AntiAddictionModel antiAddictionModel = ParamUtil.getAntiAddictionModel();
                // The dialog appears only when alert text is present; the game's antiAddiction
                // callback gets the hour value every time.
                if (!TextUtils.isEmpty(antiAddictionModel.getAlert_text())) {
                    DialogUtil.createAntiAddictionDialog(mActivity , antiAddictionModel.getAlert_text(), antiAddictionModel.getIs_quit(), antiAddictionHandler).show();
                }
                mCallback.antiAddiction(antiAddictionModel.getHour());
            }
        }
    };


    private Handler upgradeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 4001 shows the upgrade dialog for the UpgradeModel in msg.obj; 4002 shows the check
            // dialog, which is given this handler back; 4003 continues init.
            if(msg.what == 4001) {
                UpgradeModel upgradeModel = (UpgradeModel) msg.obj;
                DialogUtil.createUpgradeDialog(mActivity, upgradeModel).show();
            } else if(msg.what == 4002){
                DialogUtil.createCheckUpgradeDialog(mActivity, upgradeHandler).show();
            } else if(msg.what == 4003){
                nextInit2();
            }
        }
    };

    // 退出
    public void exitShow(){
        // The exit dialog reports back through exitHandler; 4004 ends the session and calls the
        // game's exit callback.
        DialogUtil.createExitDialog(mActivity, exitHandler).show();
    }

    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4004) {
                ParamUtil.setIsStart(false);
                mCallback.exit();
            }
        }
    };


    /**
     * 权限申请结果，被拒绝时退出应用，否则继续初始化
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("XiPuSDK_TAG", "onActivityResult()");
        // Result code 1 for the permission request exits the app. Any other result, including
        // other request codes, reruns nextInit1, which checks permissions again and may reopen the
        // screen.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            XiPuSDKApplication.getInstance().exit();
        } else {
            nextInit1(mActivity);
        }
    }

    /**
     *  申请权限
     * @param activity 上下文
     */
    private void startPermissionsActivity(Activity activity) { // 启动申请权限页面
        // The merged static PERMISSIONS list is what gets requested.
        PermissionsActivity.startActivityForResult(activity, REQUEST_CODE, PERMISSIONS);
    }

}
