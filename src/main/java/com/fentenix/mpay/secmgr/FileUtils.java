package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

/**
 * 插件的版本记录（临时/已下载的版本、MD5、路径）；键名带横竖屏前缀 h_/v_，横竖屏共用一个存储
 */
public final class FileUtils extends ConfigStore {
	private static final String FILE = "mpay_version";

	public FileUtils() {
		super(AppContext.getInstance().context, FILE);
	}

	public FileUtils(int type) {
		this();
	}

	public static void remove(String key) {
		new FileUtils().putString(key, null);
	}
}
