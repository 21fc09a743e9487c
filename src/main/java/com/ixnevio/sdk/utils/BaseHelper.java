package com.ixnevio.sdk.utils;

import android.content.Context;
import android.util.Log;

public class BaseHelper {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** True when the installed versionName is not older than the server's version (dotted numbers). */
	public static boolean checkVersion(Context context, String serverVersion) {
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return true;
		}
		String[] a = installed.split("\\.");
		String[] b = serverVersion.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return true;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
