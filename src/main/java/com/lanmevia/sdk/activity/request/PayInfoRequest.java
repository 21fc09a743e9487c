/*
 * Command-257 request whose body carries only PayInfo. A null payInfo leaves an empty body object.
 */
package com.lanmevia.sdk.activity.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayInfoRequest extends BaseRequest {
	public String payInfo;
	
	public PayInfoRequest() {
		super();
		commandId = 257;
	}

	@Override
	public final JSONObject toBody() throws JSONException {
		JSONObject mBody = new JSONObject();
		mBody.put("PayInfo", payInfo);
		return mBody;
	}
}
