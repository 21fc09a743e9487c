package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 支付宝订单描述
 */
public class AlipayChargeInfo {
	public String title;
	public String description;
	// 金额（元，"%2.2f"）
	public String amount;
	public String extra;
}
