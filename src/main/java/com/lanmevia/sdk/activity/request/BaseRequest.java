/*
 * Base for all client requests. Each subclass sets commandId in its constructor and supplies
 * toBody, and toJson wraps that body in a shared header. toJson rebuilds the envelope on every
 * call, so its output reflects the current field values.
 */
package com.lanmevia.sdk.activity.request;

import com.lanmevia.sdk.activity.payload.JsonBodySource;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements JsonBodySource, Serializable {
	public int commandId = 1;
	public int msgId = 0;
	public int nodeType = 0;
	public String nodeId  = "absc";
	public String version = "1.0.0";
	public String tokenId = "" ;
	public int retCode = 0;
	public String reserved = "";
	
	/**
	 * Because this field is transient, Java deserialization leaves it null until toJson assigns a
	 * new object.
	 */
	protected transient JSONObject json = new JSONObject();
	
	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
	public final void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	
	public final String toJson() throws JSONException {
		json = new JSONObject();
		json.put("CommandID", commandId);
		json.put("MsgID", msgId);
		json.put("NodeType", nodeType);
		json.put("RetCode", retCode);
		
		// NodeID and TokenID are omitted when null or empty. CommandID, MsgID, NodeType, RetCode
		// and Version are always written.
		if (!(null == nodeId || "".equals(nodeId))) {
			json.put("NodeID", nodeId);
		}
		
		json.put("Version", version);
		
		if (!(null == tokenId || "".equals(tokenId))) {
			json.put("TokenID", tokenId);
		}
		
		JSONObject body = toBody();
		// A null body, as HeartbeatRequest returns, leaves the Body key out entirely instead of
		// writing an empty object.
		if (null != body) {
			json.put("Body", body);
		}
		
		return json.toString();
	}
}
