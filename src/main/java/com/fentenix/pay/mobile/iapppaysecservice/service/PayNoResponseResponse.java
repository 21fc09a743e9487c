/*
 * BaseResponse that PayManager.PayNetworkTask uses, with code -99, when signing or sending left it
 * with no reply at all.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 无响应Response
 *
 */
final class PayNoResponseResponse extends BaseResponse {

    final PayManager.PayNetworkTask task;

    PayNoResponseResponse(PayManager.PayNetworkTask networkTask) {
        task = networkTask;
    }
}
