/*
 * Command-1 request that sends the client's key sequence numbers, public and mod keys, and client
 * version. It can be filled through the full constructor, or by setting the public fields after
 * using the no-argument constructor. BaseRequest already defaults commandId to 1, and both
 * constructors set it again explicitly.
 */
package com.lanmevia.sdk.activity.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignKeyRequest extends BaseRequest {
	public String terminalId;
	public int signKeySeq;
	public int keyBegSeq;
	public int keyEndSeq;
	public String clientPublicKey;
	public String clientModKey;
	public String clientVersion;
	
	public SignKeyRequest() {
		super();
		commandId = 1;
	}

	public SignKeyRequest(String terminalId, int signKeySeq, int keyBegSeq, int keyEndSeq, String clientPublicKey, String clientModKey, String clientVersion) {
		super();
		commandId = 1;
		this.terminalId = terminalId;
		this.signKeySeq = signKeySeq;
		this.keyBegSeq = keyBegSeq;
		this.keyEndSeq = keyEndSeq;
		this.clientPublicKey = clientPublicKey;
		this.clientModKey = clientModKey;
		this.clientVersion = clientVersion;
	}
	
	@Override
	public final JSONObject toBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		// Each string field is added only when non-null and non-empty, so an unset key or version
		// leaves its name out of the body.
		if (!TextUtils.isEmpty(terminalId)) {
			body.put("TerminalID", terminalId);
		}
		
		// The three sequence numbers are always sent, as 0 when never assigned, so the server
		// cannot tell an unset value from a real zero.
		body.put("SignKeySeq", signKeySeq);
		body.put("KeyBegSeq", keyBegSeq);
		body.put("KeyEndSeq", keyEndSeq);
		
		if (!TextUtils.isEmpty(clientPublicKey)) {
			body.put("ClientPublicKey", clientPublicKey);
		}
		
		if (!TextUtils.isEmpty(clientModKey)) {
			body.put("ClientModKey", clientModKey);
		}
		
		if (!TextUtils.isEmpty(clientVersion)) {
			body.put("ClientVersion", clientVersion);
		}
		
		return body;
	}
}
