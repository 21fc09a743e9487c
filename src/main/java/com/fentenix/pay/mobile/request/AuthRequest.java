package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 用户鉴权请求：1 按用户名，2 按UserID，6 用户名+密码；authType 1 为激活码激活
public final class AuthRequest extends BaseRequest {
    private int loginType;
    private String userName;
    private String password;
    private int authType;
    private String userCode;

    public AuthRequest() {
        commandId = 19;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("LoginType", loginType);
        if (!TextUtils.isEmpty(userName)) {
            body.put("UserName", userName);
        }
        if (!TextUtils.isEmpty(password)) {
            body.put("Password", password);
        }
        body.put("AuthType", authType);
        if (!TextUtils.isEmpty(userCode)) {
            body.put("UserCode", userCode);
        }
        return body;
    }
}
