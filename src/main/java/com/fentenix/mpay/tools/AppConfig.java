package com.fentenix.mpay.tools;

import android.os.Environment;

import java.io.File;

/**
 * 插件更新的存储根目录（SD卡），以分隔符结尾；其下是 .baidu_proxy
 */
public final class AppConfig {
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + File.separator;
}
