package com.fentenix.openid.utils;

import android.util.Log;

/**
 * openid 日志
 */
public final class LogUtil {
	private static final String TAG = "openid";

	private LogUtil() {
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
