package com.unionpay.upomp.bypay.util;

/**
 * 银联手机支付插件入口：一次支付前 init()，支付结束后 getPayResult() 取结果报文（含 &lt;respCode&gt;）
 */
public final class UPOMP {
	// 最近一次支付的结果报文，未支付时为空
	private static String payResult = "";

	private UPOMP() {
	}

	public static void init() {
		payResult = "";
	}

	public static String getPayResult() {
		return payResult;
	}

	// 插件结束前记下结果报文
	public static void setPayResult(String xml) {
		payResult = xml;
	}
}
