package com.fentenix.pay.mobile.response;

import android.net.ParseException;

/**
 * 响应报文不完整
 */
public final class ResponseException extends ParseException {
    public ResponseException(String message) {
        super(message);
    }
}
