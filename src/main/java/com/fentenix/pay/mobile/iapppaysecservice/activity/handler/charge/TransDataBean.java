package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

/**
 * 高阳卡充值的交易数据
 */
public class TransDataBean
{
	private String transdata;
	
	private int    amount;
	
	private String cardNo;
	
	private String deno;
	
	private String cardpwd;
	
	private String cardType;
	
	public void setTransdata(String transdata)
	{
		this.transdata = transdata;
	}
	
	public int getAmount()
	{
		return amount;
	}
	
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	
	public String getCardNo()
	{
		return cardNo;
	}
	
	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}
	
	public String getDeno()
	{
		return deno;
	}
	
	public void setDeno(String deno)
	{
		this.deno = deno;
	}
	
	public String getCardpwd()
	{
		return cardpwd;
	}
	
	public void setCardpwd(String cardpwd)
	{
		this.cardpwd = cardpwd;
	}
	
	public String getCardType()
	{
		return cardType;
	}
	
	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}
}
