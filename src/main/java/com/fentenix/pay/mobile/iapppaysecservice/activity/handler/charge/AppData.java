package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

/**
 * 充值过程中的全局状态
 */
public class AppData
{
	private static AppData instance;
	
	/** 充值请求发出后不可取消 */
	private boolean canCancel = true;
	
	public static synchronized AppData getInstance()
	{
		if (instance == null)
		{
			instance = new AppData();
		}
		return instance;
	}
	
	public void setCanCancel(boolean canCancel)
	{
		this.canCancel = canCancel;
	}
}
