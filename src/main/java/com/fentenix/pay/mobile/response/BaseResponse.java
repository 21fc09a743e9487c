package com.fentenix.pay.mobile.response;

// 响应报文：公共包头 + Body，与快捷支付SDK的报文同一格式；这里加上本SDK调用的别名
public class BaseResponse extends com.lanmevia.sdk.activity.response.BaseResponse {

    public final int getCode() {
        return retCode;
    }

    public final int getResultCode() {
        return retCode;
    }

    public final String getMessage() {
        return errorMsg;
    }
}
