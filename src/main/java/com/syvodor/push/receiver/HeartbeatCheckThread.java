package com.syvodor.push.receiver;

import com.syvodor.push.tool.BhConnectCheck;

/**
 * 心跳定时：没有网络时通知各应用推送已停止，否则发BH检查连接
 */
final class HeartbeatCheckThread extends Thread {
	final CheckConnectRecevier owner;

	HeartbeatCheckThread(CheckConnectRecevier owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!CheckConnectRecevier.isNetworkAvailable(owner.client.getService())) {
			CheckConnectRecevier.notifyAllPushStopped(owner);
		} else if (BhConnectCheck.isCheckAllowed()) {
			new BhConnectCheck().startCheck();
		}
	}
}
