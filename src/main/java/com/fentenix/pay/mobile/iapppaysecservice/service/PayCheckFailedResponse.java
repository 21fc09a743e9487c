/*
 * BaseResponse that PayManager.PayNetworkTask puts in place of the parsed reply, with code 996,
 * when that reply fails its signature check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 验签失败Response
 *
 */
final class PayCheckFailedResponse extends BaseResponse {

    final PayManager.PayNetworkTask task;

    PayCheckFailedResponse(PayManager.PayNetworkTask networkTask) {
        task = networkTask;
    }

}
