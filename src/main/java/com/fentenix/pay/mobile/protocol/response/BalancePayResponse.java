package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

// 账户余额支付应答
public final class BalancePayResponse extends BaseResponse {

    public BalancePayResponse() {
        commandId = 33314;
    }
}
