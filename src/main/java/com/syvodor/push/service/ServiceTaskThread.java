package com.syvodor.push.service;

final class ServiceTaskThread extends Thread {
	final PushService	PS;

	ServiceTaskThread(final PushService PS) {
		this.PS = PS;
	}

	@Override
	public final void run() {
		PS.startTask();
	}
}
