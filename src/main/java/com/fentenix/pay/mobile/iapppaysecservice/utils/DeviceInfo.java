package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.os.Bundle;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备、网络、运营商信息
 */
public final class DeviceInfo {
	private static int notificationId = 0;

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * IMEI，无权限或取不到时为 ""
	 */
	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * IMSI，无权限或无卡时为 ""
	 */
	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 设备ID：IMEI，取不到时用 ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * SIM卡运营商代码（MCC+MNC，如 46001）
	 */
	public static String getOperator(Context context) {
		try {
			String operator = telephony(context).getSimOperator();
			return operator == null ? "" : operator;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static boolean isChinaMobile(String imsi) {
		return imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"));
	}

	public static boolean isChinaUnicom(String imsi) {
		return imsi != null && (imsi.startsWith("46001") || imsi.startsWith("46006"));
	}

	public static boolean isChinaTelecom(String imsi) {
		return imsi != null && (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"));
	}

	/**
	 * 是否国内三家运营商之一
	 */
	public static boolean isCarrierSupported(String operator) {
		return isChinaMobile(operator) || isChinaUnicom(operator) || isChinaTelecom(operator);
	}

	/**
	 * 联通卡（沃支付）
	 */
	public static boolean isWipaySupported() {
		return isChinaUnicom(getOperator(PaySdkContext.getSdkContext().getAppContext()));
	}

	/**
	 * 电信卡（话费账单支付）
	 */
	public static boolean isTelecomSupported() {
		return isChinaTelecom(getOperator(PaySdkContext.getSdkContext().getAppContext()));
	}

	public static boolean isSimReady(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static synchronized int nextNotificationId() {
		return ++notificationId;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 游戏在支付SDK的 appkey：清单 meta-data PAY_APPKEY
	 */
	public static String getAppKey(Context context) {
		String appKey = getSetting(context, "PAY_APPKEY");
		return appKey == null ? "" : appKey;
	}

	/**
	 * 清单 meta-data 中的设置（服务器地址、appkey），没有时为 null
	 */
	public static String getSetting(Context context, String name) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 宿主应用的版本名
	 */
	public static String getVersionTag(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getStringPref(Context context, String key) {
		return new ConfigStore(context).getString(key, "");
	}

	/**
	 * 支付时记录设备信息
	 */
	public static void collect(Context context) {
		Logger.log("DeviceInfo", "collect()", "deviceId = " + getDeviceId(context) + " imsi = " + getImsi(context)
				+ " operator = " + getOperator(context) + " model = " + Build.MODEL + " sdk = " + Build.VERSION.SDK_INT);
	}

	/**
	 * 解压 zip 到目录 destDir（路径在 destDir 之外的条目不解压，抛出 IOException）
	 */
	public static void unzipFile(File zip, String destDir) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[4096];
			String destPath = new File(destDir).getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (!target.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	public static String listToString(List list) {
		return String.valueOf(list);
	}
}
