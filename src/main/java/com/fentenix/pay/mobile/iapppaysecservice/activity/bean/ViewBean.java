package com.fentenix.pay.mobile.iapppaysecservice.activity.bean;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;

/**
 * 支付界面中的一页：视图、标题和刷新回调
 */
public class ViewBean
{
	public View   view;
	
	public String title;
	
	public IFresh iFresh;
	
	public int    id;
}
