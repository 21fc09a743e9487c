package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

// 请求报文：公共包头 + Body
public abstract class BaseRequest {
    public int commandId;
    public int sequenceId = 0;
    public int nodeType = 0;
    public String nodeId = "absc";
    public String version = "1.0.0";
    public String tokenId = "";
    public int retCode = 0;

    public final void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public final void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    // 整个报文
    public String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("CommandID", commandId);
        json.put("MsgID", sequenceId);
        json.put("NodeType", nodeType);
        json.put("RetCode", retCode);
        if (!(null == nodeId || "".equals(nodeId))) {
            json.put("NodeID", nodeId);
        }
        json.put("Version", version);
        if (!(null == tokenId || "".equals(tokenId))) {
            json.put("TokenID", tokenId);
        }
        JSONObject body = toJson();
        if (null != body) {
            json.put("Body", body);
        }
        return json.toString();
    }

    // 包体
    public abstract JSONObject toJson() throws JSONException;
}
