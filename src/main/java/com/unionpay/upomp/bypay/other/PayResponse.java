package com.unionpay.upomp.bypay.other;

/**
 * 网关应答：respCode（0000 成功）和 respDesc
 */
public class PayResponse {
	private String returnCode;
	private String returnMessage;

	public PayResponse(String returnCode, String returnMessage) {
		this.returnCode = returnCode;
		this.returnMessage = returnMessage;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void clear() {
		returnCode = "";
		returnMessage = "";
	}
}
