package com.fentenix.mpay.core;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.mpay.downmgr.DownloadManager;
import com.fentenix.mpay.downmgr.VersionInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.VersionConfig;

/**
 * 插件更新的全局上下文：宿主（支付SDK）在启动更新服务前设置 context、appId、platform
 */
public final class AppContext {
	private static AppContext instance;
	public Context context;
	public String appId;
	public String platform;
	// 横屏(0)、竖屏(1)当前的插件版本
	private final String[] versions = new String[2];

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * 当前插件版本：已下载的版本，没有则是SDK自带的版本
	 */
	public synchronized String getVersion(int type) {
		if (versions[type] == null) {
			VersionInfo downloaded = DownloadManager.getDownloadedVersion(type);
			versions[type] = TextUtils.isEmpty(downloaded.version) ? VersionConfig.getInnerVersion("Version") : downloaded.version;
		}
		return versions[type];
	}

	/**
	 * 下载信息变了：下次重新读取
	 */
	public synchronized void resetVersion(int type) {
		versions[type] = null;
	}
}
