/* Stand-in for the com.startobj.util utility library (not served by any registry): collects device information into an SODeviceEntity and finds the device's IPv4 address. */
package com.startobj.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.startobj.util.string.SOStringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class SODeviceUtils {

	/** Device information; never throws, values the device does not give stay "". */
	public static SODeviceEntity acquireDeviceInfo(Context context) {
		SODeviceEntity entity = new SODeviceEntity();
		if (context == null) {
			return entity;
		}
		entity.setManufacturer(Build.MANUFACTURER);
		entity.setModel(Build.MODEL);
		entity.setSerial(serial());
		entity.setOSVersionCode(String.valueOf(Build.VERSION.SDK_INT));
		entity.setOSVersionName(Build.VERSION.RELEASE);
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			entity.setScreen(dm.widthPixels + "x" + dm.heightPixels);
		} catch (Throwable ignored) {
		}
		try {
			entity.setAndroidID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Throwable ignored) {
		}
		entity.setNetwork(networkType(context));
		entity.setMacAddress(macAddress());
		readTelephony(context, entity);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			entity.setVersionCode(info.versionCode);
			entity.setVersionName(info.versionName);
			entity.setPackageName(info.packageName);
		} catch (Throwable ignored) {
			try {
				entity.setPackageName(context.getPackageName());
			} catch (Throwable ignoredToo) {
			}
		}
		entity.setLocation("");
		try {
			entity.setKid(SOStringUtil.Md5(entity.getAndroidID() + entity.getSerial() + entity.getModel()));
		} catch (Throwable ignored) {
		}
		return entity;
	}

	/** The device's first non-loopback IPv4 address, "" if none. */
	public static String getIp3() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	private static String serial() {
		try {
			return Build.SERIAL;
		} catch (Throwable e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	private static String networkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null) {
				return "";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "mobile";
			}
			String name = info.getTypeName();
			return name == null ? "" : name.toLowerCase(Locale.US);
		} catch (Throwable e) {
			return "";
		}
	}

	private static String macAddress() {
		try {
			NetworkInterface ni = NetworkInterface.getByName("wlan0");
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null || mac.length == 0) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(String.format(Locale.US, "%02x", mac[i] & 0xff));
			}
			return sb.toString();
		} catch (Throwable e) {
			return "";
		}
	}

	@SuppressWarnings({ "deprecation", "MissingPermission", "HardwareIds" })
	private static void readTelephony(Context context, SODeviceEntity entity) {
		TelephonyManager tm;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Throwable e) {
			return;
		}
		if (tm == null) {
			return;
		}
		int sdk = Build.VERSION.SDK_INT;
		try {
			entity.setImei1(sdk >= 26 ? tm.getImei(0) : sdk >= 23 ? tm.getDeviceId(0) : tm.getDeviceId());
		} catch (Throwable ignored) {
		}
		try {
			if (sdk >= 26) {
				entity.setImei2(tm.getImei(1));
			} else if (sdk >= 23) {
				entity.setImei2(tm.getDeviceId(1));
			}
		} catch (Throwable ignored) {
		}
		try {
			if (sdk >= 26) {
				entity.setMeid1(tm.getMeid(0));
			}
		} catch (Throwable ignored) {
		}
		try {
			if (sdk >= 26) {
				entity.setMeid2(tm.getMeid(1));
			}
		} catch (Throwable ignored) {
		}
		try {
			entity.setPhone(tm.getLine1Number());
		} catch (Throwable ignored) {
		}
	}
}
