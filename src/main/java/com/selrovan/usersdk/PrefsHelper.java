package com.selrovan.usersdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** 帐号SDK的本地存储（登录历史、开关、验证码时间、应用列表缓存）和密码编码 */
public class PrefsHelper {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("yyh_account", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	/** 发送和保存的密码形式 */
	public static String encodePassword(String password) {
		try {
			return Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String decode(String encoded) {
		try {
			return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
