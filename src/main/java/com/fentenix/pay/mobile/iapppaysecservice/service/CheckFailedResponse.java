/*
 * BaseResponse that RequestSender.NetworkTask puts in place of the parsed reply, with code 996,
 * when that reply fails its signature check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 验签失败Response
 *
 */
final class CheckFailedResponse extends BaseResponse {

    final RequestSender.NetworkTask task;

    CheckFailedResponse(RequestSender.NetworkTask networkTask) {
        task = networkTask;
    }

}
