package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

/**
 * 高阳卡充值的交易功能号
 */
public class ProtocolKeys
{
	/** 充值 */
	public static final int FUNCTIONID_BROKENLOCK      = 1;
	
	/** 再次充值(支付通道5303) */
	public static final int FUNCTIONID_BROKENLOCKAGAIN = 2;
}
