/*
 * Response for command 33028. On a retCode of 0 it reads BindCardInfo from the body; on any other
 * code the body is ignored and bindCardInfo stays null.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class BindCardResponse extends BaseResponse {
	public String bindCardInfo;
	
	public BindCardResponse() {
		super();
		commandId = 33028;
	}
	
	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		if (getRetCode() == 0) {
			// A success code with no Body throws ResponseException instead of returning empty
			// fields.
			if (null == body) {
				throw new ResponseException("body is null");
			}

			if (!body.isNull("BindCardInfo")) {
				bindCardInfo = body.getString("BindCardInfo");
			}
		}
	}
}
