package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 注册帐号页：标题栏下是设置帐号(用户名+密码)的表单，注册成功后调用callBack
 */
public class RegisterAccount extends BaseHandler
{
	public ICallBack callBack;
	
	public RegisterAccount(BaseTab baseTab)
	{
		super(baseTab, ResUtils.getString("pay_type_account"), createPage(baseTab));
	}
	
	private static View createPage(BaseTab baseTab)
	{
		LinearLayout page = new LinearLayout(baseTab.mAct.mActivity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.WHITE);
		page.addView(TitleBarView.buildTitleBar(baseTab.mAct.mActivity));
		return page;
	}
	
	@Override
	protected void initView(View view)
	{
		SetAccount setAccount = new SetAccount(mBaseTab, (LinearLayout) view);
		setAccount.callBack = callBack;
		setAccount.init();
	}
	
	@Override
	public void initRefresh()
	{
	}
}
