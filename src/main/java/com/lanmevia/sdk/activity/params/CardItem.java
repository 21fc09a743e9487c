package com.lanmevia.sdk.activity.params;

public final class CardItem {
	public String cardId;
	public String bankName;
	public String lastNo;
}
