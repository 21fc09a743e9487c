/*
 * BaseResponse that RequestSender.NetworkTask puts in place of the reply, with code -1, when an
 * exception escapes its send path.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 发送时异常Response
 *
 */
final class ExceptionResponse extends BaseResponse {

    final RequestSender.NetworkTask task;

    ExceptionResponse(RequestSender.NetworkTask networkTask) {
        task = networkTask;
    }
}
