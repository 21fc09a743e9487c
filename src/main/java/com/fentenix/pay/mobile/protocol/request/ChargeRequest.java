package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 计费确认通知
public final class ChargeRequest extends BaseRequest {

    public ChargeRequest() {
        commandId = 275;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
