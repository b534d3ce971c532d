/*
 * Keeps a process-wide list of open activities and starts libraries when the application launches.
 * attachBaseContext calls JLibrary.InitEntry before onCreate runs. onCreate then stores the static
 * instance and creates the list. After that it starts toasts, the X5 web environment through QbSdk
 * and crash reporting, and runs an OAID lookup outside virtual machines. Activities join through
 * addActivity and leave by class name, and exit finishes them before ending the process.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.startobj.util.toast.SOToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.valtavo.msdk.util.OaidHelper;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XiPuSDKApplication extends Application {

	private static XiPuSDKApplication mXiPuSDKApplication;
	private static List<Activity> mActivityList;
	
	/**
	 * Returns null until onCreate has run, because the field is assigned only there.
	 */
	public static XiPuSDKApplication getInstance() {
		return mXiPuSDKApplication;
	}
	
	public void addActivity(Activity pActivity) {
		mActivityList.add(pActivity);
	}
	
	/**
	 * Removes every entry whose class name equals the argument, so two open instances of one
	 * activity class are both dropped; a null or empty name leaves the list unchanged.
	 */
	public void removeActivity(String activityClassName) {
		if(!TextUtils.isEmpty(activityClassName)) {
			// 使用迭代器删除，避免遍历时修改列表
			Iterator<Activity> iterator = mActivityList.iterator();
			while (iterator.hasNext()) {
				Activity act = iterator.next();
				if(act.getClass().getName().equals(activityClassName)) {
					iterator.remove();
				}
			}
		}
	}
	 
    public void exit() {
    	try {
    		Activity act;
    		for (int i = 0; i < mActivityList.size(); i++) {
    			act = mActivityList.get(i);
    			if (null != act) {
    				act.finish();
    			}
    		}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	// Runs even when a finish call throws, so the list is cleared and the process still
        	// ends.
        	releaseActivityList();
            System.exit(0);
        }
    }
    
    private void releaseActivityList() {
    	if (mActivityList.size() > 0) {
    		mActivityList.clear();
		}
    	
    	mActivityList = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry ( this );//传入上下文
    }


	@Override
	public void onCreate() {
		super.onCreate();
		
		mXiPuSDKApplication = this;
		mActivityList = new LinkedList<Activity>();
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean isSuccess) {

				Log.e("app"," onViewInitFinished is " + isSuccess);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};
		SOToastUtil.init(this);
		QbSdk.initX5Environment(getApplicationContext(), cb);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		if (!XiPuUtil.isVirtualMachine(getApplicationContext())) {
			OaidHelper oaidHelper = new OaidHelper();
			oaidHelper.getDeviceOaid(getApplicationContext());
		}
	}
}
