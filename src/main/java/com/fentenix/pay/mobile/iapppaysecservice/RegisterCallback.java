package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.RegisterResponse;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.stats.EventTracker;

/**
 * 设备用户注册结果：成功后以返回的userid鉴权
 */
final class RegisterCallback implements TaskCallback {
	final PaySessionStarter starter;
	final PaySessionStarter.SessionCallback callback;

	RegisterCallback(PaySessionStarter starter, PaySessionStarter.SessionCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		if (response != null && response.getCode() == 0) {
			Logger.log("StartTask", "userRegisterByFenteNix()", "userRegister success");
			starter.userId = ((RegisterResponse) response).getUserId();
			// 发送鉴权包
			AuthRequest req = new AuthRequest();
			req.setLoginType(2);
			req.setUserName(starter.userId);
			PayManager.getInstance().send(starter.payActivity, req, new AuthCallback(starter, callback));
		} else {
			String msg = "error";
			if (response != null) {
				msg = response.getCode() + "";
			}
			EventTracker.getInstance(starter.payActivity.mActivity).track(1103, "register#" + msg);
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
	}
}
