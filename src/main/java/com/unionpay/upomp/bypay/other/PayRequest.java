package com.unionpay.upomp.bypay.other;

/**
 * 发往银联网关的一个请求（即 HttpPostTask），由 HttpSender 在后台执行
 */
public abstract class PayRequest {
	public abstract Integer doInBackground();
}
