package com.fentenix.pay.mobile.protocol.response;

// 卡类下单应答（PayResponse）
public final class PayInfoResponse extends PayResponse {

    public PayInfoResponse() {
        commandId = 33313;
    }
}
