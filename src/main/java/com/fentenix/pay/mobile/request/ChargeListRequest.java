package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 充值渠道列表请求
public final class ChargeListRequest extends BaseRequest {
    public String token;

    public ChargeListRequest() {
        commandId = 550;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(token)) {
            body.put("Token", token);
        }
        return body;
    }
}
