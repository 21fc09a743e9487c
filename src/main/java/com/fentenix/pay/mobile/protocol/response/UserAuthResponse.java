package com.fentenix.pay.mobile.protocol.response;

// 用户鉴权应答（UserInfoResponse）
public class UserAuthResponse extends UserInfoResponse {
}
