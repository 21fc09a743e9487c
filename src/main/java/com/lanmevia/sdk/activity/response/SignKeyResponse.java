/*
 * Response for command 32769, answering SignKeyRequest. On a retCode of 0 it reads the key
 * sequence, the server public and mod keys, and a version URL from the body. On any other code
 * these fields keep their defaults.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class SignKeyResponse extends BaseResponse {
	public int signKeySeq;
	public String servPublicKey;
	public String servModKey;
	public String versionUrl;
	
	public SignKeyResponse() {
		super();
		commandId = 32769;
	}

	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		switch (getRetCode()) {
		case 0:
			if (null == body) {
				throw new ResponseException("body is null");
			}

			// signKeySeq stays 0 when absent. Each string field stays null when its key is missing
			// or null.
			if (!body.isNull("SignKeySeq")) {
				signKeySeq = body.getInt("SignKeySeq");
			}

			if (!body.isNull("ServPublicKey")) {
				servPublicKey = body.getString("ServPublicKey");
			}

			if (!body.isNull("ServModKey")) {
				servModKey = body.getString("ServModKey");
			}

			if (!body.isNull("VersionURL")) {
				versionUrl = body.getString("VersionURL");
			}
			break;

		default:
			break;
		}
	}
}
