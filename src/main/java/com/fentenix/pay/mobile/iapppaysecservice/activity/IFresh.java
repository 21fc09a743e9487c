package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 页面重新显示时刷新
 */
public interface IFresh
{
	public void initRefresh();
}
