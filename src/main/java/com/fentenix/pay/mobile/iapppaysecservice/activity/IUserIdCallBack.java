package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 取得用户ID后的回调，失败时userId为null
 */
public interface IUserIdCallBack
{
	public void onUserId(String userId);
}
