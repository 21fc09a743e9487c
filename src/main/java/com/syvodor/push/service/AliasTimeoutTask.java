package com.syvodor.push.service;

import android.os.Bundle;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.Tool;

final class AliasTimeoutTask implements Runnable {
	final PushService PS;

	AliasTimeoutTask(final PushService PS) {
		this.PS = PS;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(15000);
			if (Consts.IS_SET_ALAIS_SUCCESS) {
				Logger.debug("别名","PushService----------643------收到别名设置成功的命令--->");
			} else {
				Logger.debug("别名","PushService----------645------没有收到别名设置成功的命令--->");
				Consts.IS_ACCECT_ALAIS_ORDER = true;
				final String appKey = Tool.getMetaDataByKey(PushService.pushHandler.getService(),
						"appkey");
				final Bundle bu = new Bundle();
				bu.putString("key", Consts.MESSAGE_KEY_SETALIAS);
				bu.putInt("value", 0);
				PushService.pushHandler.sendPrefixedBroadcast(bu, appKey);
			}
		} catch (Exception e) {
		}
	}
}
