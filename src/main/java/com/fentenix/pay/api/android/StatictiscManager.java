package com.fentenix.pay.api.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 统计：本地缓存的应用标识 acid（文件 files/pay_acid）
 */
public final class StatictiscManager {
	private static final String ACID_FILE = "pay_acid";

	private StatictiscManager() {
	}

	public static boolean isAcidFileExist(Context context) {
		return new File(context.getFilesDir(), ACID_FILE).exists();
	}

	public static String readAcidFromFile(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), ACID_FILE)));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
