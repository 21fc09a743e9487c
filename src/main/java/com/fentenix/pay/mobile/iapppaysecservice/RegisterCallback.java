package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.RegisterResponse;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.response.BaseResponse;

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
			SessionFailListener.show(starter, callback, response, "register");
		}
	}
}
