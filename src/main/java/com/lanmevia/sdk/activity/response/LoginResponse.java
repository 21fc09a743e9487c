/*
 * Response for command 32770. On a retCode of 0 it reads server time, config version, user ID,
 * help version, version URL, the IfMust flag and the key version. Each key is optional: a missing
 * or null key leaves its field null, or 0 for ifMust. toString extends the base header text with
 * these values.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class LoginResponse extends BaseResponse {
	public String serverTime;
	public String cfgVersion;
	public String userId;
	public String helpVersion;
	public String versionUrl;
	public int ifMust;
	public String keyVersion;
	
	public LoginResponse() {
		super();
		commandId = 32770;
	}

	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		switch (getRetCode()) {
		case 0:
			// Success with no Body throws ResponseException. A non-zero code skips body reading
			// entirely.
			if (null == body) {
				throw new ResponseException("body is null");
			}

			if (!body.isNull("ServerTime")) {
				serverTime = body.getString("ServerTime");
			}

			if (!body.isNull("CfgVersion")) {
				cfgVersion = body.getString("CfgVersion");
			}

			if (!body.isNull("UserID")) {
				userId = body.getString("UserID");
			}

			if (!body.isNull("HelpVersion")) {
				helpVersion = body.getString("HelpVersion");
			}

			if (!body.isNull("VersionURL")) {
				versionUrl = body.getString("VersionURL");
			}

			// Read as an integer; getInt throws JSONException if the value cannot be converted to
			// an int.
			if (!body.isNull("IfMust")) {
				ifMust = body.getInt("IfMust");
			}

			if (!body.isNull("KeyVersion")) {
				keyVersion = body.getString("KeyVersion");
			}
			break;

		default:
			break;
		}
	}

	public final String getCfgVersion() {
		return cfgVersion;
	}
	
	@Override
	public final String toString() {
		// super.toString must run first because it creates buffer. Its return value is discarded,
		// and the appends below continue on the same buffer, so the output is the header text
		// followed by " ServerTime:...".
		super.toString();
		return buffer.append(" ServerTime:" + serverTime)
					.append(" CfgVersion:" + cfgVersion)
					.append(" UserID:" + userId)
					.append(" HelpVersion:" + helpVersion)
					.append(" VersionURL:" + versionUrl)
					.append(" IfMust:" + ifMust)
					.append(" KeyVersion:" + keyVersion).toString();
	}
}
