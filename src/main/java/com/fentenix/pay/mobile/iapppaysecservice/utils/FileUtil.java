package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtil {

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
