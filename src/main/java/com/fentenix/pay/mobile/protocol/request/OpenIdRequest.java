package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// OpenID 自动登录（按设备）
public class OpenIdRequest extends BaseRequest {
    private String appId;
    private String deviceId;

    public OpenIdRequest() {
        commandId = 1025;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(appId)) {
            body.put("AppID", appId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            body.put("DeviceID", deviceId);
        }
        return body;
    }
}
