package com.selrovan.usersdk;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** 应用图标的本地缓存（外部存储 /_pvz/yyh_icons/，按图标地址命名） */
public class YYHImageCache {
	private static File dir;

	public static void initDir() {
		dir = new File(Environment.getExternalStorageDirectory(), "_pvz/yyh_icons");
		dir.mkdirs();
	}

	private static File fileOf(String url) {
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}

	public static InputStream getCachedStream(String url) {
		try {
			return new FileInputStream(fileOf(url));
		} catch (Exception e) {
			return null;
		}
	}

	static void save(String url, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(fileOf(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e("yyh_cache", "can not cache " + url + ": " + e);
		}
	}
}
