package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

import java.util.Stack;

/**
 * 支付界面的页面栈：mCurrentViewBean为当前页，mUiStack为可返回的上一页
 */
public abstract class BaseTab
{
	public static final int TAB_CHARGE       = 1;
	
	public static final int TAB_ACCOUNT      = 2;
	
	public PayActivity      mAct;
	
	public ViewGroup        mRootView;
	
	public Stack<ViewBean>  mUiStack         = new Stack<ViewBean>();
	
	public ViewBean         mCurrentViewBean;
	
	public BaseTab(PayActivity act, ViewGroup rootView)
	{
		this.mAct = act;
		this.mRootView = rootView;
	}
	
	/**
	 * 在根视图中居中显示一页
	 */
	public void showPage(ViewBean bean)
	{
		mRootView.removeAllViews();
		View view = bean.view;
		if ( view.getParent() != null )
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		int width = mAct.payHubWidth > 0 ? mAct.payHubWidth : RelativeLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtil.dip2px(10.0F, mAct.mActivity);
		params.setMargins(margin, margin, margin, margin);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mRootView.addView(view, params);
	}
	
	private void showAgain(ViewBean bean)
	{
		mCurrentViewBean = bean;
		showPage(bean);
		if ( bean.iFresh != null )
		{
			bean.iFresh.initRefresh();
		}
	}
	
	/**
	 * 返回上一页；没有上一页时返回false
	 */
	public boolean dispatchOnBack()
	{
		if ( mUiStack.isEmpty() )
		{
			return false;
		}
		showAgain(mUiStack.pop());
		return true;
	}
	
	/**
	 * 回到第一页(支付主界面)
	 */
	public void back2Top()
	{
		if ( !mUiStack.isEmpty() )
		{
			ViewBean top = mUiStack.get(0);
			mUiStack.clear();
			showAgain(top);
		}
	}
	
	public abstract void goTab(int tab);
}
