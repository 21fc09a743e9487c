package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

import org.json.JSONException;

// 支付下单应答：订单号、交易号
public class PayResponse extends BaseResponse {
    public String orderId;
    public String transId;

    public PayResponse() {
        commandId = 33315;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode != 0 || body == null) {
            return;
        }
        if (!body.isNull("OrderID")) {
            orderId = body.getString("OrderID");
        }
        if (!body.isNull("TransID")) {
            transId = body.getString("TransID");
        }
    }
}
