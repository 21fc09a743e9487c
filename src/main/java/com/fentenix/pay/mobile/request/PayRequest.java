/*
 * Builds the JSON body of a payment request, with command id 547, from public fields set by the
 * caller before toJson is called.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 发送支付请求
public final class PayRequest extends BaseRequest {

    public String oldPayTransId;
    public String transId;
    public String feeId;
    public int payAccount;
    public int fee;
    public int denomination;
    public String orderDesc;

    public PayRequest() {
        commandId = 547;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(oldPayTransId)) {
            obj.put("OldPayTransID", oldPayTransId);
        }
        if (!TextUtils.isEmpty(transId)) {
            obj.put("TransID", transId);
        }
        if (!TextUtils.isEmpty(feeId)) {
            obj.put("FeeID", feeId);
        }
        // The three int fields are always written, so an unset one goes out as 0; the string
        // fields are left out when they are null or empty.
        obj.put("PayAccount", payAccount);
        obj.put("Fee", fee);
        obj.put("Denomination", denomination);
        if (!TextUtils.isEmpty(orderDesc)) {
            obj.put("OrderDesc", orderDesc);
        }
        return obj;
    }
}
