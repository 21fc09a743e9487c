package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TabLayoutBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 注册帐号页：标题栏下两个标签，tab_1设置帐号(用户名+密码)，tab_2手机号注册(发一条短信)，注册成功后调用callBack
 */
public class RegisterAccount extends BaseHandler implements OnClickListener
{
	public ICallBack callBack;
	
	public RegisterAccount(BaseTab baseTab)
	{
		super(baseTab, ResUtils.getString("pay_type_account"), TabLayoutBuilder.createTabLayout(baseTab.mAct.mActivity));
	}
	
	@Override
	protected void initView(View view)
	{
		ResourceHelper.init(mBaseTab.mAct.mActivity);
		TextView tab1 = (TextView) view.findViewById(ResUtils.getId("tab_1"));
		tab1.setText(ResourceHelper.getString("pay_reg_by_name_50"));
		tab1.setOnClickListener(this);
		TextView tab2 = (TextView) view.findViewById(ResUtils.getId("tab_2"));
		tab2.setText(ResourceHelper.getString("pay_reg_by_phone_50"));
		tab2.setOnClickListener(this);
		onClick(tab1);
	}
	
	@Override
	public void onClick(View v)
	{
		LinearLayout frame = (LinearLayout) mViewBean.view.findViewById(ResUtils.getId("frame"));
		frame.removeAllViews();
		SetAccount setAccount = v.getId() == ResUtils.getId("tab_2") ? new PhoneRegAccount(mBaseTab, frame) : new SetAccount(mBaseTab, frame);
		setAccount.callBack = callBack;
		setAccount.init();
	}
	
	@Override
	public void initRefresh()
	{
	}
}
