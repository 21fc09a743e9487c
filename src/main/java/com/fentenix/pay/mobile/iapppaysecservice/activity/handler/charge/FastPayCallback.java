package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;

/**
 * 快捷支付充值的结果回调：PayActivity.onActivityResult(1002)充值成功时调用onCallBack()
 */
public abstract class FastPayCallback implements ICallBack
{
	public abstract void onFastPayCallback(String errtype, String errname);
	
	@Override
	public void onCallBack()
	{
		onFastPayCallback(UserChargeHelper.SUCCESS, "pay_success");
	}
}
