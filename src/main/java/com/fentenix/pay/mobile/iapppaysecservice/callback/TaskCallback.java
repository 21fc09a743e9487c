package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 网络请求回调：发送前与收到响应后
 */
public interface TaskCallback {
	public void onPreExecute();

	public void onPostExeute(BaseResponse response);
}
