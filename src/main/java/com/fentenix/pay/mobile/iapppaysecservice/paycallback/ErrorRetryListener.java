package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

/**
 * 下单出错：重新下单（同 SystemBusyRetryListener）
 */
final class ErrorRetryListener extends SystemBusyRetryListener {
	ErrorRetryListener(PayResponseCallback owner) {
		super(owner);
	}
}
