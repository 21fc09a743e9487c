package com.lanmevia.sdk.activity.http;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 请求产生异常时的处理类
 * 
 */
final class ExceptionResult extends BaseResponse {

    /**
     * Task whose connect() threw; it sets retCode -1 on this result.
     */
    final NetConnectTask task;

    ExceptionResult(NetConnectTask out) {
        task = out;
    }
}
