package com.selrovan.model;

import com.selrovan.usersdk.ErrorMsg;

/** 登录窗口报告的错误 */
public class LoginErrorMsg extends ErrorMsg {
	public LoginErrorMsg(int code, String message) {
		super(code, message);
	}
}
