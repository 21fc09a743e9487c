/*
 * Command-258 request whose body carries only MsIsdn. If msIsdn is null, the key is dropped and
 * the body is an empty object.
 */
package com.lanmevia.sdk.activity.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsIsdnRequest extends BaseRequest {
	public String msIsdn;
	
	public MsIsdnRequest(){
		commandId = 258;
	}
	
	@Override
	public final JSONObject toBody() throws JSONException {
		JSONObject mBody  = new JSONObject();
		mBody.put("MsIsdn", this.msIsdn);
		return mBody;
	}
	
}
