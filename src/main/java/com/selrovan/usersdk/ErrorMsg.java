package com.selrovan.usersdk;

/** 登录失败的原因：错误码和说明（100 取消登录，201 appid为空，202 appkey为空） */
public class ErrorMsg {
	public int code;
	public String message;

	public ErrorMsg(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
