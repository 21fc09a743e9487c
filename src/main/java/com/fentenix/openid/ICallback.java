package com.fentenix.openid;

import android.os.Bundle;

/**
 * 账户接口(openid)的结果回调：serviceCode为0表示成功
 */
public interface ICallback
{
	public void OnReturn(int serviceCode, Bundle bundle);
}
