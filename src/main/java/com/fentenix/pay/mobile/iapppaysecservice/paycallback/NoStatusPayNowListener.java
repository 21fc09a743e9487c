package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

/**
 * 网络异常后充值结果未知：立即再次查询（同 PayNowListener）
 */
final class NoStatusPayNowListener extends PayNowListener {
	NoStatusPayNowListener(ChargeResultTask owner) {
		super(owner);
	}
}
