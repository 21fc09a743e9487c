package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

/**
 * 响应报文不完整
 */
public final class ResponseException extends JSONException {
	public ResponseException(String message) {
		super(message);
	}
}
