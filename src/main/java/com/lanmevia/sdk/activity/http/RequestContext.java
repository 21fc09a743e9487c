package com.lanmevia.sdk.activity.http;

import android.content.Context;

import com.lanmevia.sdk.activity.request.BaseRequest;
import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 请求参数域类
 */
final class RequestContext {
    public Context context;
    public String path;
    public BaseRequest request;
    /**
     * Filled by parse, or replaced by NetConnectTask with an error result, before the callback
     * receives it.
     */
    public BaseResponse result;
    public HttpCallback callback;

    public RequestContext(Context context, String path, BaseRequest request, BaseResponse result, HttpCallback
            callback) {
        this.context = context;
        this.path = path;
        this.request = request;
        this.result = result;
        this.callback = callback;
    }
}
