/*
 * Command-3 keep-alive request with no body. Returning null makes toJson omit the Body key.
 */
package com.lanmevia.sdk.activity.request;

import org.json.JSONObject;

public final class HeartbeatRequest extends BaseRequest {
	public HeartbeatRequest() {
		super();
		commandId = 3;
	}

	@Override
	public final JSONObject toBody() {
		return null;
	}
}
