package com.fentenix.pay.stats;

/**
 * 一次支付交易的上报信息
 */
public class TransInfo {
	public String transFlag;
	public String appUseSeq;
	public String waresId;
	public String acid;
	public String transSeq;
	// 0:成功 1:失败
	public String status;
	public String pricingTransId;
	public int chargePoint;
	public int localPricing;
	public int hasPricing;
	public int feeAmount;
	public int finalPrice;
	public int payType;
}
