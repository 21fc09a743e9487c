/*
 * Response for command 33025. On a retCode of 0 it requires a body and reads RespSign, leaving
 * respSign null when that key is missing or null.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class SignResponse extends BaseResponse {
	public String respSign;
	
	public SignResponse() {
		super();
		commandId = 33025;
	}
	
	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		switch (getRetCode()) {
		case 0:
			if (null == body) {
				throw new ResponseException("body is null");
			}

			if (!body.isNull("RespSign")) {
				respSign = body.getString("RespSign");
			}

			break;
		default:
			break;
		}
	}
}
