package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

// 结束会话请求
public final class EndSessionRequest extends BaseRequest {

    public EndSessionRequest() {
        commandId = 2;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
