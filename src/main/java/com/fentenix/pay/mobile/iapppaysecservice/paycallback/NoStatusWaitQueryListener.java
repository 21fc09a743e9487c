package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

/**
 * 网络异常后充值结果未知：稍后再查（同 WaitQueryListener）
 */
final class NoStatusWaitQueryListener extends WaitQueryListener {
	NoStatusWaitQueryListener(ChargeResultTask owner) {
		super(owner);
	}
}
