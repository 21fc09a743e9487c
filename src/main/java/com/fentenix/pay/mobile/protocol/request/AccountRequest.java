package com.fentenix.pay.mobile.protocol.request;

// 帐号请求（UserActiveRequest）
public final class AccountRequest extends UserActiveRequest {
}
