package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 一键支付（银行卡快捷支付，同 HanXinHandler）
 */
public class FastPayHandler extends HanXinHandler {
	public FastPayHandler(PayActivity activity, String desc, String transId, String feeId, int price, int chargeAmount) {
		super(activity, desc, transId, feeId, price, chargeAmount);
	}
}
