package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（服务器下发的配置、计费缓存、临时密钥）
 */
public class ConfigStore {
	private final SharedPreferences prefs;

	public ConfigStore(Context context) {
		this(context, "pay_default");
	}

	public ConfigStore(Context context, String file) {
		prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}
