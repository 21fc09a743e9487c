package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

// 账户余额支付应答
public final class PayResponse2 extends BaseResponse {

    public PayResponse2() {
        commandId = 33314;
    }
}
