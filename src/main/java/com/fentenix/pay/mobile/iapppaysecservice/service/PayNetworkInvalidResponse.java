/*
 * BaseResponse that PayManager.PayNetworkTask hands to the callback, with code -2, when no network
 * is connected before the send.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 网络无效Response
 *
 */
final class PayNetworkInvalidResponse extends BaseResponse {

    final PayManager.PayNetworkTask task;

    PayNetworkInvalidResponse(PayManager.PayNetworkTask networkTask) {
        task = networkTask;
    }
}
