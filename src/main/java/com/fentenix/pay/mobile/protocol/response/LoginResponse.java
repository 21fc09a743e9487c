package com.fentenix.pay.mobile.protocol.response;

// 登录信息应答（TempDataReader）
public final class LoginResponse extends TempDataReader {
}
