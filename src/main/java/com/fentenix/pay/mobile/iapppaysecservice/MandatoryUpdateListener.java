package com.fentenix.pay.mobile.iapppaysecservice;

/**
 * 强制更新：下载新版本（同 UpdateDialogClickListener）
 */
final class MandatoryUpdateListener extends UpdateDialogClickListener {
	MandatoryUpdateListener(PaySessionStarter starter, String versionUrl,
			PaySessionStarter.SessionCallback cb) {
		super(starter, versionUrl, cb);
	}
}
