/*
 * BaseResponse that RequestSender.NetworkTask hands to the callback, with code -2, when no network
 * is connected before the send.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 网络无效，返回响应
 *
 */
final class NetworkInvalidResponse extends BaseResponse {

    final RequestSender.NetworkTask task;

    NetworkInvalidResponse(RequestSender.NetworkTask networkTask) {
        task = networkTask;
    }
}
