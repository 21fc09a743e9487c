package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.PaySessionStarter;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 会话建立(初始化、会话、注册/鉴权)的回调：成功后OnSessionFinished，失败时OnNetworkChange(错误码)
 */
public abstract class StartEventHandler extends PaySessionStarter.ProgressCallback
{
	public StartEventHandler(Activity activity, String msg)
	{
		super(activity, msg);
	}
	
	@Override
	public void onAfterBegSession(int code)
	{
		super.onAfterBegSession(code);
		OnNetworkChange("" + code);
	}
	
	@Override
	public void onAfterBegSession(BaseResponse resp)
	{
		super.onAfterBegSession(resp);
		OnSessionFinished(resp != null ? resp.getTokenId() : null);
	}
	
	public abstract void OnSessionFinished(String param);
	
	public abstract void OnNetworkChange(String param);
}
