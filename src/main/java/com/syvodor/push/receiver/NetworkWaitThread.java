package com.syvodor.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;

/**
 * 开机后等到网络可用，再启动推送服务
 */
final class NetworkWaitThread extends Thread {
	final AutoStartBroadcast owner;
	private final Context context;

	NetworkWaitThread(AutoStartBroadcast owner, Context context) {
		this.owner = owner;
		this.context = context.getApplicationContext();
	}

	@Override
	public final void run() {
		while (!CheckConnectRecevier.isNetworkAvailable(context)) {
			try {
				Thread.sleep(owner.delay);
			} catch (InterruptedException e) {
				return;
			}
		}
		context.startService(new Intent(context, PushService.class));
	}
}
