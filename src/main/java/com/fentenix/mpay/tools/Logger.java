package com.fentenix.mpay.tools;

import android.util.Log;

import java.util.Locale;

/**
 * 插件更新的日志：中文系统打中文，其他打英文
 */
public final class Logger {
	private static final String TAG = "MPay";

	public static void log(String zh, String en) {
		Log.d(TAG, "zh".equals(Locale.getDefault().getLanguage()) ? zh : en);
	}
}
