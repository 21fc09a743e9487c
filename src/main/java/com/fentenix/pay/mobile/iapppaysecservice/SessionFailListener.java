package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 会话失败提示确认后，以错误码结束会话流程
 */
class SessionFailListener extends DialogClickListener {
	final PaySessionStarter.SessionCallback callback;
	final BaseResponse response;

	SessionFailListener(PaySessionStarter.SessionCallback callback, BaseResponse response) {
		super();
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void onDlgClick(View view) {
		int code = -1;
		if (response != null && response.getCode() != 0) {
			code = response.getCode();
		}
		if (callback != null) {
			callback.onAfterBegSession(code);
		}
	}
}
