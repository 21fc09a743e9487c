package com.selrovan.usersdk;

/** 帐号SDK的日志 */
class Log {
	static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
