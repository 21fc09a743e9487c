package com.lanmevia.sdk.activity.http;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 无网络处理类
 * 
 */
final class NoNetworkResult extends BaseResponse {

    /**
     * Task that found no network in onPreExecute; it sets retCode -1.
     */
    final NetConnectTask task;

    NoNetworkResult(NetConnectTask out) {
        task = out;
    }
}
