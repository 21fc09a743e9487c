package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.Tool;

/**
 * 辅助服务的监听器
 */
final class AssistantClientReceiver extends BroadcastReceiver {
	final PushService	PS;

	AssistantClientReceiver(final PushService PS) {
		this.PS = PS;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (Consts.ASSISTANT_RECEIVER_SERVICE_INFO.equals(action)) {
			final Bundle b = intent.getExtras();
			final int which = b.getInt("value");
			switch (which) {
			case 1:
				PushUtils.putTempValue(context, null, null);
				if (!Consts.IS_SEND_PUSH) {
					Consts.IS_SEND_PUSH = true;
					PS.broadcastPushStopped(Tool.getMetaDataByKey(context, "appkey"));
				}
				if (PushService.pushHandler != null) {
					Logger.error("Log",
							"PushService----188------发起重连--->");
					PushService.pushHandler.reconnect(true);
				} else {
					PS.startConnection();
				}
				break;
			case 2:
				PushUtils.putTempValue(context, null, null);
				if (!Consts.IS_SEND_PUSH) {
					Consts.IS_SEND_PUSH = true;
					PS.broadcastPushStopped(Tool.getMetaDataByKey(context, "appkey"));
				}
				if (PushService.pushHandler != null) {
					Logger.error("Log",
							"PushService---204----发起重连----->");
					PushService.pushHandler.reconnect(true);
				} else {
					if (PushService.keepAlive) {
						PS.startConnection();
					}
				}
				break;
			case 0:
			default:
				break;
			}
		}
	}
}
