package com.selrovan.usersdk;

import android.app.Activity;

/** 登录结果的监听：登录成功、登录失败（含取消）、注销 */
public interface CallBackListener {
	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, ErrorMsg errorMsg);

	void onLogout();
}
