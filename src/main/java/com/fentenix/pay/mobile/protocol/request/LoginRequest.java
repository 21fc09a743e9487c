package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 登录信息查询：当前会话用户
public final class LoginRequest extends BaseRequest {

    public LoginRequest() {
        commandId = 21;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
