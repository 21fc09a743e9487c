package com.fentenix.pay.mobile.response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// 响应报文：公共包头 + Body
public class BaseResponse {
    public JSONObject body;
    protected JSONObject json;
    protected StringBuffer buffer;

    protected int commandId;
    public int msgId;
    public int nodeType;
    public String nodeId = "";
    public String version = "";
    public String tokenId = "";

    public int retCode = -1;
    public String errorMsg = "";

    public final int getRetCode() {
        return retCode;
    }

    public final int getCode() {
        return retCode;
    }

    public final int getResultCode() {
        return retCode;
    }

    public final void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public final int getCommandId() {
        return commandId;
    }

    public final String getTokenId() {
        return tokenId;
    }

    public final String getMessage() {
        return errorMsg;
    }

    public void parse(String response) throws JSONException {
        if (null == response || "".equals(response)) {
            throw new ResponseException("response is null.");
        }
        JSONTokener jsonParser = new JSONTokener(response);
        json = (JSONObject) jsonParser.nextValue();

        if (!json.isNull("Body")) {
            body = json.getJSONObject("Body");
        }
        if (!json.isNull("CommandID")) {
            commandId = json.getInt("CommandID");
        }
        if (!json.isNull("MsgID")) {
            msgId = json.getInt("MsgID");
        }
        if (!json.isNull("NodeType")) {
            nodeType = json.getInt("NodeType");
        }
        if (!json.isNull("NodeID")) {
            nodeId = json.getString("NodeID");
        }
        if (!json.isNull("Version")) {
            version = json.getString("Version");
        }
        if (!json.isNull("TokenID")) {
            tokenId = json.getString("TokenID");
        }
        if (!json.isNull("RetCode")) {
            retCode = json.getInt("RetCode");
        }
        if (!json.isNull("ErrorMsg")) {
            errorMsg = json.getString("ErrorMsg");
        }
    }

    @Override
    public String toString() {
        buffer = new StringBuffer();
        return buffer.append("CommandID:" + commandId)
                .append(" MsgID:" + msgId)
                .append(" NodeType:" + nodeType)
                .append(" NodeID:" + nodeId)
                .append(" Version:" + version)
                .append(" TokenID:" + tokenId)
                .append(" RetCode:" + retCode)
                .append(" ErrorMsg:" + errorMsg).toString();
    }
}
