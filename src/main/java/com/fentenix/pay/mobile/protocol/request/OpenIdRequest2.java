package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// OpenID 注册（用户名绑定本设备）
public final class OpenIdRequest2 extends BaseRequest {
    private String appId;
    private String deviceId;
    private String userName;

    public OpenIdRequest2() {
        commandId = 1026;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(appId)) {
            body.put("AppID", appId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            body.put("DeviceID", deviceId);
        }
        if (!TextUtils.isEmpty(userName)) {
            body.put("UserName", userName);
        }
        return body;
    }
}
