package com.fentenix.pay.mobile.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 建立会话请求的扩展信息（Extra）
public final class SessionExtraRequest {
    private String imsi;
    private String type;
    private String flag;
    private String clientVersion;

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(imsi)) {
            obj.put("IMSI", imsi);
        }
        if (!TextUtils.isEmpty(type)) {
            obj.put("Type", type);
        }
        if (!TextUtils.isEmpty(flag)) {
            obj.put("Flag", flag);
        }
        if (!TextUtils.isEmpty(clientVersion)) {
            obj.put("ClientVersion", clientVersion);
        }
        return obj;
    }
}
