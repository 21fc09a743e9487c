package com.syvodor.push.service;

import android.os.Bundle;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.Tool;

final class TagsTimeoutTask implements Runnable {
	final PushService	PS;

	TagsTimeoutTask(final PushService PS) {
		this.PS = PS;
	}

	@Override
	public final void run() {
		final String apk = Tool.getMetaDataByKey(PushService.pushHandler.getService(),
				"appkey");
		try {
			Thread.sleep(1000 * 15);
			if (Consts.IS_SET_TAGS_SUCCESS) {
				Logger.debug("设置标签","PushService---------668------收到设置标签成功的指令----->");
			} else {
				Logger.debug("设置标签","PushService---------671------没有收到设置标签成功的指令----->");
				Consts.IS_ACCPET_TAGS_ORDER = true;
				final Bundle bu = new Bundle();
				bu.putString("key", Consts.MESSAGE_KEY_SETTAGS);
				bu.putInt("value", 0);
				PushService.pushHandler.sendPrefixedBroadcast(bu, apk);
			}
		} catch (Exception e) {
		}
	}
}
