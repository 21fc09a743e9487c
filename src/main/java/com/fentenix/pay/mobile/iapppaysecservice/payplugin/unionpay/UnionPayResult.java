package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

/**
 * 银联插件支付结果（respCode：0000 成功，0001 取消）
 */
public class UnionPayResult {
	private String respCode;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
}
