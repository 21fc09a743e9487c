package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

import java.util.Date;

/**
 * 短信支付失败时的提示（提示语、短信地址）和结果查询的超时判断
 */
public class FailMessage {
	/** 两次查询之间超过这个时间（毫秒）即算超时 */
	private static final long TIMEOUT = 60 * 1000;

	final Activity activity;
	final String message;
	final String address;

	public FailMessage(Activity activity, String message, String address) {
		this.activity = activity;
		this.message = message;
		this.address = address;
	}

	/**
	 * @return 1 超时，0 未超时
	 */
	public int checkTime(Date start, Date end) {
		return end.getTime() - start.getTime() > TIMEOUT ? 1 : 0;
	}
}
