package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 客户端参数查询请求
public final class ConfigRequest extends BaseRequest {
    private String cfgVersion;

    public ConfigRequest() {
        commandId = 17;
    }

    public final void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(cfgVersion)) {
            body.put("CfgVersion", cfgVersion);
        }
        return body;
    }
}
