package com.unionpay.upomp.bypay.other;

import android.content.Context;

/**
 * 在后台线程执行网关请求
 */
public class HttpSender {
	private final Context context;

	public HttpSender(Context context) {
		this.context = context;
	}

	public void send(final PayRequest request) {
		new Thread() {
			@Override
			public void run() {
				Integer code = request.doInBackground();
				if (request instanceof BaseAsyncTask && ((BaseAsyncTask) request).listener != null) {
					((BaseAsyncTask) request).listener.onTaskDone(code);
				}
			}
		}.start();
	}
}
