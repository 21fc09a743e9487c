package com.unionpay.upomp.bypay.util;

/**
 * 银联插件工具
 */
public final class Utils {
	// 调用插件的应用包名
	private static String packageName;

	private Utils() {
	}

	public static void setPackageName(String name) {
		packageName = name;
	}
}
