package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

// 结束会话应答
public final class EndSessionResponse extends BaseResponse {

    public EndSessionResponse() {
        commandId = 32770;
    }
}
