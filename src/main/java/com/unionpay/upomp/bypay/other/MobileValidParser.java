package com.unionpay.upomp.bypay.other;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关应答报文的各字段（XmlSerializer.fromXml 填入）
 */
public class MobileValidParser {
	final Map<String, String> fields = new HashMap<String, String>();

	public String get(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	public PayResponse toPayResponse() {
		return new PayResponse(get("respCode"), get("respDesc"));
	}

	public OrderResponse getOrderResponse() {
		return new OrderResponse(this);
	}
}
