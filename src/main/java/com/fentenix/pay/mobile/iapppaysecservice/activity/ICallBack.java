package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 无参数的后续回调
 */
public interface ICallBack
{
	public void onCallBack();
}
