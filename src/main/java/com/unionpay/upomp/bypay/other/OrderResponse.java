package com.unionpay.upomp.bypay.other;

/**
 * 订单检查（CheckOrder.Rsp）的应答
 */
public class OrderResponse {
	private final MobileValidParser parser;

	OrderResponse(MobileValidParser parser) {
		this.parser = parser;
	}

	public String getReturnCode() {
		return parser.get("respCode");
	}

	public String getReturnMessage() {
		return parser.get("respDesc");
	}

	public String getSmsType() {
		return parser.get("smsType");
	}

	public String getUiStyle() {
		return parser.get("uiStyle");
	}

	public String getCardAlias() {
		return parser.get("cardAlias");
	}

	public String getBankName() {
		return parser.get("bankName");
	}

	public String getCardSide() {
		return parser.get("cardSide");
	}

	public String getAgreementFlag() {
		return parser.get("agreementFlag");
	}

	public String getPinBlockRaw() {
		return parser.get("pinBlock");
	}

	public String getLastAction() {
		return parser.get("lastAction");
	}

	public String getOrderId() {
		return parser.get("merchantOrderId");
	}

	public String getDefaultPinRaw() {
		return parser.get("defaultPin");
	}
}
