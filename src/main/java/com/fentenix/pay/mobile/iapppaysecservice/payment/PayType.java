package com.fentenix.pay.mobile.iapppaysecservice.payment;

/**
 * 支付方式编号
 */
public final class PayType {
	// 充值卡支付（神州付）
	public static final int CARD = 2;

	private PayType() {
	}
}
