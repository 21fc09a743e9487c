package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// OpenID 注册（用户名绑定本设备）：自动登录的报文加用户名
public final class OpenIdRegisterRequest extends OpenIdRequest {
    private String userName;

    public OpenIdRegisterRequest() {
        commandId = 1026;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = super.toJson();
        if (!TextUtils.isEmpty(userName)) {
            body.put("UserName", userName);
        }
        return body;
    }
}
