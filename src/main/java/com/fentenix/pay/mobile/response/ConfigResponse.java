/*
 * Reads the reply to the client configuration query, command id 32769. The base class parses the
 * text first, and the fields are filled only when retCode is 0.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

// 客户端配置查询应答
public final class ConfigResponse extends BaseResponse {

    public String serverTime;
    public String cfgVersion;
    public String userId;
    public String helpVersion;
    public String versionUrl;
    public int ifMust;
    public String keyVersion;

    public ConfigResponse() {
        commandId = 32769;
    }

    @Override
    public final void parse(String jsonText) throws JSONException, ResponseException {
        // Everything after this call depends on the retCode and body fields it leaves behind.
        super.parse(jsonText);
        // 如果结果码=0 才会解析包体
        if (retCode != 0) {
            // A failed result code returns quietly, so every field stays null and ifMust stays 0.
            return;
        }
        if (body == null) {
            throw new ResponseException("body is null");
        }
        // 成功响应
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
        // ifMust stays 0 unless the body carries a non-null IfMust.
        if (!body.isNull("IfMust")) {
            ifMust = body.getInt("IfMust");
        }
        if (!body.isNull("KeyVersion")) {
            keyVersion = body.getString("KeyVersion");
        }
    }

    public final String getCfgVersion() {
        return cfgVersion;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getVersionUrl() {
        return versionUrl;
    }

    public final int getIfMust() {
        return ifMust;
    }

    @Override
    public final String toString() {
        super.toString();
        // Appends to the inherited buffer field after calling super.toString, then returns the
        // buffer's whole text.
        buffer.append(" ServerTime:" + serverTime)
            .append(" CfgVersion:" + cfgVersion)
            .append(" UserID:" + userId)
            .append(" HelpVersion:" + helpVersion)
            .append(" VersionURL:" + versionUrl)
            .append(" IfMust:" + ifMust)
            .append(" KeyVersion:" + keyVersion);
        return buffer.toString();
    }
}
