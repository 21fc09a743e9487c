package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.protocol.response.PayResponse;

/**
 * 下单成功：记住卡类型并查询支付结果（面额多出的部分计入余额）
 */
final class SzfPayCallback implements PaymentCallback {
	final SzfCardPayHandler handler;

	SzfPayCallback(SzfCardPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void PCallBack(Object obj) {
		PayResponse response = (PayResponse) obj;
		handler.getActivity().cacheCardType = handler.cardTypeName;
		new PayQueryController(handler.getActivity()).queryPayResult(handler.order.payType, response.orderId, null,
				handler.order.amount - handler.order.price);
	}
}
