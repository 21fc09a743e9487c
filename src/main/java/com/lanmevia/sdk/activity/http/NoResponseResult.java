package com.lanmevia.sdk.activity.http;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 通讯层无响应或者连接网络失败时的处理类
 * 
 */
final class NoResponseResult extends BaseResponse {

    /**
     * Task that got a null package from send(); it sets retCode -99.
     */
    final NetConnectTask task;

    NoResponseResult(NetConnectTask out) {
        task = out;
    }
}
