/*
 * Timer task that PageTimeoutWebViewClient schedules on each page start; after sending what = 2 to
 * the page handler it cancels and purges the shared page timer.
 */
package com.lanmevia.sdk.activity;

import android.os.Message;

import java.util.TimerTask;

final class PageTimeoutTask extends TimerTask {
	
	final PageTimeoutWebViewClient parent;

	PageTimeoutTask(PageTimeoutWebViewClient client) {
		this.parent = client;
	}

	@Override
	public final void run() {
		// Notifies the page handler that loading timed out
		Message message = new Message();
		message.what = 2;
		this.parent.parent.page.handler.sendMessage(message);
		this.parent.parent.page.timer.cancel();
		this.parent.parent.page.timer.purge();
	}
}
