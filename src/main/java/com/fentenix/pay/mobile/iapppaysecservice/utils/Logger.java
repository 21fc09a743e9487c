package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class Logger {
	private static final String TAG = "PaySdk";

	public static void log(String tag, String method, String msg) {
		Log.d(TAG, tag + "." + method + ": " + msg);
	}

	public static void info(String tag, String method, String msg) {
		Log.i(TAG, tag + "." + method + ": " + msg);
	}

	/**
	 * 日志中的密钥、账号只显示首尾
	 */
	public static String mask(String value) {
		if (value == null || value.length() <= 8) {
			return "****";
		}
		return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
	}
}
