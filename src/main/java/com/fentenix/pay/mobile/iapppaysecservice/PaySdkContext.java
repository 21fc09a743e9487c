package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 支付SDK进程内的全局状态
 */
public final class PaySdkContext {
	private static PaySdkContext sdkContext;

	// 资源包下载状态 1:成功  99:失败
	public static int status;

	// 上一次支付是否成功（非首次进入时使用）
	public boolean paySucceeded;

	// 支付请求已提交，返回时需重置订单
	public boolean needsReset;

	private PayActivity payActivity;

	private Context appContext;

	private String acid = "";

	private String channel = "general";

	private PaySdkContext() {
	}

	public static synchronized PaySdkContext getSdkContext() {
		if (sdkContext == null) {
			sdkContext = new PaySdkContext();
		}
		return sdkContext;
	}

	public PayActivity getPayActivity() {
		return payActivity;
	}

	public void setPayActivity(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context context) {
		this.appContext = context;
	}

	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getChannel() {
		return channel;
	}
}
