package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

// 支付确认应答
public final class PayConfirmResponse extends BaseResponse {

    public PayConfirmResponse() {
        commandId = 33027;
    }
}
