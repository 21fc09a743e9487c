package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

import org.json.JSONException;

// OpenID 注册应答
public final class OpenIdRegisterResponse extends BaseResponse {
    private String userId;

    public OpenIdRegisterResponse() {
        commandId = 33794;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode == 0 && body != null && !body.isNull("UserID")) {
            userId = body.getString("UserID");
        }
    }

    public final String getUserId() {
        return userId;
    }
}
