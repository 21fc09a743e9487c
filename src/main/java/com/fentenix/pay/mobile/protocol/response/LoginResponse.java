package com.fentenix.pay.mobile.protocol.response;

// 登录信息应答（UserInfoResponse）
public final class LoginResponse extends UserInfoResponse {
}
