package com.lanmevia.sdk.activity.http;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 回调接口
 */
public interface HttpCallback {

    /**
     * 各个层次的提交完成后可以回调该接口
     */
    public void onResult(BaseResponse result);
}
