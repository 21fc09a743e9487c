/*
 * Command-4 request whose body carries the client's current CfgVersion, when one has been set
 * through setCfgVersion.
 */
package com.lanmevia.sdk.activity.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CfgVersionRequest extends BaseRequest {
	private String cfgVersion;
	
	public CfgVersionRequest() {
		commandId = 4;
	}

	public final void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	@Override
	public final JSONObject toBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		// With no version set, the body is an empty object rather than null, so toJson still
		// writes "Body":{}.
		if (!TextUtils.isEmpty(cfgVersion)) {
			body.put("CfgVersion", cfgVersion);
		}
		
		return body;
	}
}
