package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;

/**
 * 手机号注册：页面与SetAccount相同；注册结果由PhoneRegAccount$4处理，短信未到(113)时3秒后用同一请求重查
 */
public class PhoneRegAccount extends SetAccount
{
	static int        sendCount = 0;
	
	UserActiveRequest mRequest;
	
	Handler           mHandler  = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1 && mRequest != null)
			{
				send(mRequest);
			}
		}
	};
	
	public PhoneRegAccount(BaseTab baseTab, ViewGroup rootView)
	{
		super(baseTab, rootView);
	}
	
	/**
	 * 发送注册请求(短信注册的查询也用它)
	 */
	void send(UserActiveRequest request)
	{
		mRequest = request;
		ResourceHelper.init(baseTab.mAct.mActivity);
		String progressMsg = ResourceHelper.getString("pay_active_reging");
		PayManager.getInstance().send(baseTab.mAct, request, new PhoneRegAccount$4(this, baseTab.mAct.mActivity, progressMsg));
	}
}
