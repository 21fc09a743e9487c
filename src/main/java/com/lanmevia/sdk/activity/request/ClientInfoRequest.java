/*
 * Command-2 request that sends the client name, an optional temp key and the terminal parameter
 * list taken from TerminalParams.
 */
package com.lanmevia.sdk.activity.request;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.params.TerminalParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfoRequest extends BaseRequest {
	private String clientName = "000000000000000";
	private String clientDc = "";
	private String tempKey = "";
	private TerminalParams params;
	/**
	 * toBody recomputes this field from params on every call, so the value it holds beforehand is
	 * overwritten before output.
	 */
	private int paramNum = 2;
	
	public ClientInfoRequest() {
		super();
		commandId = 2;
	}

	public final void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public final void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public final void setParams(TerminalParams params) {
		this.params = params;
	}

	public final void setParamNumThree() {
		this.paramNum = 3;
	}

	@Override
	public final JSONObject toBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(clientName)) {
			body.put("ClientName", clientName);
		}
		
		if (!TextUtils.isEmpty(clientDc)) {
			body.put("ClientDC", clientDc);
		}
		
		if (!TextUtils.isEmpty(tempKey)) {
			body.put("TempKey", tempKey);
		}
		
		// toParamArray must run before getCount below, because the count is only set inside that
		// call.
		if (null != params) {
			body.put("ParamList", params.toParamArray());
		}
		
		// Example: with no params, ParamNum is 0 and ParamList is absent. With three non-empty
		// terminal fields, ParamNum is 3.
		paramNum = (null == params) ? 0 : params.getCount();
		body.put("ParamNum", paramNum);

		return body;
	}
}
