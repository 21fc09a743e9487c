/*
 * BaseResponse that RequestSender.NetworkTask uses, with code -99, when signing or sending left it
 * with no reply at all.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 没有响应Response
 *
 */
final class NoResponseResponse extends BaseResponse {

    final RequestSender.NetworkTask task;

    NoResponseResponse(RequestSender.NetworkTask networkTask) {
        task = networkTask;
    }
}
