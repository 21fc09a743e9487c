package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 结束会话结果
 */
final class EndSessionCallback implements TaskCallback {
	final PaySessionStarter starter;

	EndSessionCallback(PaySessionStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		Logger.log("StartTask", "endSession()", "endSession result = " + (response != null ? response.getCode() : -1));
	}
}
