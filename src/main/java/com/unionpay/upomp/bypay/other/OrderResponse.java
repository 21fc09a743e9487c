package com.unionpay.upomp.bypay.other;

import java.util.Map;

/**
 * 订单检查（CheckOrder.Rsp）的应答
 */
public class OrderResponse {
	private final Map<String, String> fields;

	OrderResponse(Map<String, String> fields) {
		this.fields = fields;
	}

	private String get(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	public String getReturnCode() {
		return get("respCode");
	}

	public String getReturnMessage() {
		return get("respDesc");
	}

	public String getSmsType() {
		return get("smsType");
	}

	public String getUiStyle() {
		return get("uiStyle");
	}

	public String getCardAlias() {
		return get("cardAlias");
	}

	public String getBankName() {
		return get("bankName");
	}

	public String getCardSide() {
		return get("cardSide");
	}

	public String getAgreementFlag() {
		return get("agreementFlag");
	}

	public String getPinBlockRaw() {
		return get("pinBlock");
	}

	public String getLastAction() {
		return get("lastAction");
	}

	public String getOrderId() {
		return get("merchantOrderId");
	}

	public String getDefaultPinRaw() {
		return get("defaultPin");
	}
}
