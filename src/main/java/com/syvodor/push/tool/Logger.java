package com.syvodor.push.tool;

import android.util.Log;

public final class Logger {
	
	private static boolean androidLogEnabled = false;
	private static boolean fileLogEnabled = false;
	
	/**
	 * 1.log日志级别
	 */
	public static void warn(String tag, String msg) {
		if (androidLogEnabled)
			Log.w(tag, msg);
		if (fileLogEnabled)
			FileLogger.writeLog(msg);
	}
	/**
	 * 2.log禁用日志级别
	 */
	public static void disableLog(boolean disable) {
		androidLogEnabled = false;
	}
	/**
	 * 3.debug日志级别
	 */
	public static void debug(String tag, String msg) {
		if (androidLogEnabled)
			Log.d(tag, msg);
		if (fileLogEnabled)
			FileLogger.writeLog(msg);
	}
	/**
	 * 4.1debug日志级别——展示
	 */
	public static void debugIfShown(String tag, String msg) {
		if(Consts.IS_SHOW_LOG == true){
			Log.d(tag, msg);
		}
	}
	/**
	 * 4.2info日志级别——展示
	 */
	public static void info(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) {
			Log.i(tag, msg);
		}
	}
	/**
	 * 5.error日志级别
	 */
	public static void error(String tag, String msg) {
		if (androidLogEnabled)
			Log.e(tag, msg);
		if (fileLogEnabled)
			FileLogger.writeLog(msg);
	}
}
