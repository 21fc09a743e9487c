package com.syvodor.push.tool;

import android.content.Context;

/**
 * Jni调用so驱动
 */
public class Jni {
	public native boolean create(Context context, String key, String packagePath, int did);

	public static boolean loadFromPath(String path) {
		try {
			Logger.warn("Log", "path的值------->" + path);
			System.load(path);
			return true;
		} catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
			Logger.warn("Log", "加载path的时候报错");
			return false;
		}
	}
}
