package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

/**
 * 下单成功回调，参数为服务端的下单响应（PayResponse）
 */
public interface PaymentCallback {
	public void PCallBack(Object response);
}
