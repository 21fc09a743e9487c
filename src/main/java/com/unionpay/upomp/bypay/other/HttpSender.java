package com.unionpay.upomp.bypay.other;

import android.content.Context;

/**
 * 在后台线程执行网关请求
 */
public class HttpSender {

	public HttpSender(Context context) {
	}

	public void send(final PayRequest request) {
		new Thread() {
			@Override
			public void run() {
				request.doInBackground();
			}
		}.start();
	}
}
