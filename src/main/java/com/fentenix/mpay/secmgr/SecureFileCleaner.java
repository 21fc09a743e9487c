package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.downmgr.DownloadManager;
import com.fentenix.mpay.tools.AppConfig;
import com.fentenix.mpay.tools.Logger;

import java.io.File;

/**
 * 清除某个横竖屏类型没下载成功的插件：临时文件和临时版本信息
 */
public final class SecureFileCleaner {

	public static void clean(int type) {
		String prefix = type == 0 ? "h_" : "v_";
		String version = new FileUtils(type).getString(prefix + "tmp_version", "");
		String platform = AppContext.getInstance().platform;
		File tmp = new File(AppConfig.basePath + ".baidu_proxy" + File.separator + platform + File.separator
				+ platform + "_" + version + ".zip.tmp");
		Logger.log("删除临时文件: " + tmp, "delete tmp file: " + tmp);
		tmp.delete();
		DownloadManager.clearTmpVersion(type);
	}
}
