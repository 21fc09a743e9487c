package com.lanmevia.sdk.activity.http;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 响应签名校验失败时的处理类
 * 
 */
final class SignErrorResult extends BaseResponse {

    /**
     * Task whose retCode 0 response failed checkBodySign2; it sets 15.
     */
    final NetConnectTask task;

    SignErrorResult(NetConnectTask out) {
        task = out;
    }
}
