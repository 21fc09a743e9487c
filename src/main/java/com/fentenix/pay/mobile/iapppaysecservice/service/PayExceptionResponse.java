/*
 * BaseResponse that PayManager.PayNetworkTask puts in place of the reply, with code -1, when an
 * exception escapes its send path.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 异常Response
 *
 */
final class PayExceptionResponse extends BaseResponse {

    final PayManager.PayNetworkTask task;

    PayExceptionResponse(PayManager.PayNetworkTask networkTask) {
        task = networkTask;
    }
}
