package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

/**
 * 支付宝安全支付：绑定支付宝服务，在工作线程中调用 Pay(订单信息)，结果以 Message(what=2) 发给 handler
 */
public final class AlipayHelper {
	static final String TAG = "AlipayHelper";

	// 支付宝安全支付服务所在的应用
	static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	final Object lock = new Object();

	IAlixPay service;

	boolean busy;

	Activity activity;

	final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			synchronized (lock) {
				service = IAlixPay.Proxy.asInterface(binder);
				lock.notify();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	final IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
		@Override
		public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putInt("CallingPid", callingPid);
			intent.putExtras(bundle);
			intent.setClassName(packageName, className);
			activity.startActivity(intent);
		}

		@Override
		public boolean isHideLoadingScreen() {
			return false;
		}

		@Override
		public void payEnd(boolean success, String result) {
		}
	};

	/**
	 * 发起支付；支付宝服务不可用或上一笔支付未结束时返回 false
	 */
	public boolean pay(String orderInfo, Handler handler, Activity activity) {
		if (busy) {
			return false;
		}
		this.activity = activity;
		Intent intent = new Intent(IAlixPay.DESCRIPTOR);
		intent.setPackage(ALIPAY_PACKAGE);
		if (!activity.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			return false;
		}
		busy = true;
		new Thread(new PayRunnable(this, orderInfo, handler)).start();
		return true;
	}
}
