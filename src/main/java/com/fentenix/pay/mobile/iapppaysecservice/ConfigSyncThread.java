package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.response.ConfigResponse;

/**
 * 服务端配置版本与本地不同时，拉取新配置
 */
final class ConfigSyncThread extends Thread {
	final PaySessionStarter starter;
	final ConfigResponse response;

	ConfigSyncThread(PaySessionStarter starter, ConfigResponse response) {
		this.starter = starter;
		this.response = response;
	}

	@Override
	public void run() {
		starter.getConfig();
	}
}
