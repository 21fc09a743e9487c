package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;

/**
 * 支付界面中一页的处理：构造时只保存参数，init()时生成页面并显示
 */
public abstract class BaseHandler implements IFresh
{
	public BaseTab  mBaseTab;
	
	public ViewBean mViewBean;
	
	private String  mTitle;
	
	private View    mView;
	
	public BaseHandler(BaseTab baseTab, String title, View view)
	{
		this.mBaseTab = baseTab;
		this.mTitle = title;
		this.mView = view;
	}
	
	public PayActivity getActivity()
	{
		return mBaseTab.mAct;
	}
	
	public void init()
	{
		mViewBean = getActivity().createViewBean(mView, mTitle, this);
		getActivity().handleTitleInfo(mView, mTitle);
		initView(mView);
		mBaseTab.showPage(mViewBean);
	}
	
	protected abstract void initView(View view);
	
	@Override
	public abstract void initRefresh();
}
