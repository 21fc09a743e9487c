package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.stats.EventTracker;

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

	/** 注册或鉴权(step)失败：记下事件，收起进度框，提示服务器的错误信息，确认后结束会话流程 */
	static void show(PaySessionStarter starter, PaySessionStarter.SessionCallback callback, BaseResponse response, String step) {
		String msg = "error";
		if (response != null) {
			msg = response.getCode() + "";
		}
		EventTracker.getInstance(starter.payActivity.mActivity).track(1103, step + "#" + msg);
		if (callback instanceof PaySessionStarter.ProgressCallback) {
			((PaySessionStarter.ProgressCallback) callback).dismiss();
		}
		String errorMsg = response != null ? response.errorMsg : null;
		if (TextUtils.isEmpty(errorMsg)) {
			ResourceHelper.init(starter.payActivity.mActivity);
			errorMsg = ResourceHelper.getString("pay_network_unconnent");
		}
		new AlertDialogHelper(starter.payActivity.mActivity)
		.setMessage(errorMsg).noCancel()
		.setPositiveListener(new SessionFailListener(callback, response)).show();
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
