package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.PushUtils;

final class MainClientReceiver extends BroadcastReceiver {
	final PushService	PS;

	MainClientReceiver(final PushService PS) {
		this.PS = PS;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (Consts.MAIN_RECEIVER_SERVICE_INFO.equals(action)) {
			final Bundle b = intent.getExtras();
			switch (b.getInt("value")) {
			case Consts.REMOVE_FLAG: // 主服务发送过来的信息
				final String packageName = b.getString("packageName");
				if (Consts.PNBean != null) {
					final String string = (String) Consts.PNBean.getPushMap().get(packageName);
					PushService.pushHandler.removeApp(string);
					Consts.PNBean.getPushMap().remove(packageName);
					PS.forgetApp(context, packageName);
				} else {
					final String pushText = PushUtils.getTempValue(context,packageName);
					if (pushText != null) {
						PushService.pushHandler.removeApp(pushText);
					}
					PS.forgetApp(context, packageName);
				}
				break;
			case Consts.EXIT_FLAG: // 主服务发送过来的信息
				try {
					final String packageName1 = b.getString("packageName");
					if (Consts.PNBean != null) {
						final String string1 = (String) Consts.PNBean.getPushMap().get(packageName1);
						PushService.pushHandler.removeApp(string1);
						PS.broadcastPushStopped(string1);
						PS.forgetApp(context, packageName1);
					} else {
						final String pushText1 = PushUtils.getTempValue(context,packageName1);
						if (pushText1 != null) {
							PushService.pushHandler.removeApp(pushText1);
							PS.broadcastPushStopped(pushText1);
							PS.forgetApp(context, packageName1);
						}
					}
				} catch (final Exception e) {
				}
				break;
			case Consts.SETALIAS_FLAG: // 主服务发送过来的信息
				final String alias = b.getString("alias");
				PushService.pushHandler.setAlias(alias);
				break;
			case Consts.CLEARALIAS_FLAG: // 主服务发送过来的信息
				b.getString("alias");
				break;
			case Consts.SET_TAGS:
				final String settings = b.getString("tags");
				PushService.pushHandler.setTags(settings);
				break;
			case Consts.REMOVE_TAGS:
				final String cancelSettings = b.getString("tags");
				PushService.pushHandler.removeTags(cancelSettings);
				break;
			case 0:
			}
		}
	}
}
