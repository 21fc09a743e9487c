package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 资源包版本：下载的资源包（解压到 files 目录的 version.properties）和 SDK 自带的版本
 */
public final class VersionConfig {
	private static final String FILE = "version.properties";
	private static final Properties general = new Properties();
	private static final Properties inner = new Properties();

	static {
		inner.setProperty("Version", "3.2.60");
	}

	public static void load() {
		general.clear();
		File file = new File(PaySdkContext.getSdkContext().getAppContext().getFilesDir(), FILE);
		if (!file.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				general.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.log("VersionConfig", "load()", "read " + FILE + " failed: " + e);
		}
	}

	public static String getGeneralVersion(String key) {
		return general.getProperty(key);
	}

	public static String getInnerVersion(String key) {
		return inner.getProperty(key);
	}
}
