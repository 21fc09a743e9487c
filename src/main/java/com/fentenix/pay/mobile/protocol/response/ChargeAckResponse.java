package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

// 计费确认通知应答
public final class ChargeAckResponse extends BaseResponse {

    public ChargeAckResponse() {
        commandId = 33043;
    }
}
