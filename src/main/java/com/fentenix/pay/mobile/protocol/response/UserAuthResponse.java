package com.fentenix.pay.mobile.protocol.response;

// 用户鉴权应答（TempDataReader）
public class UserAuthResponse extends TempDataReader {
}
