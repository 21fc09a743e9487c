package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 支付/充值结果查询请求
public final class PayQueryRequest extends BaseRequest {
    public String orderId;

    public PayQueryRequest() {
        commandId = 548;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(orderId)) {
            body.put("OrderID", orderId);
        }
        return body;
    }
}
