package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 用户鉴权结果：成功即会话建立完成
 */
final class AuthCallback implements TaskCallback {
	final PaySessionStarter starter;
	final PaySessionStarter.SessionCallback callback;

	AuthCallback(PaySessionStarter starter, PaySessionStarter.SessionCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		if (response != null && response.getCode() == 0) {
			Logger.log("StartTask", "userAuth()", "userAuth success");
			// 保存账户信息：余额、账户ID、爱贝用户名（同 PayActivity.userAuth 的结果处理）
			UserAuthResponse resp = (UserAuthResponse) response;
			PayActivity payActivity = starter.payActivity;
			int balance = 0;
			if (resp.balance >= 0) {
				payActivity.setmBalance(resp.balance);
				balance = resp.balance;
			}
			BalanceStore.getInstance().load(payActivity.mActivity);
			BalanceStore.getInstance().setAccountId(resp.accountId);
			BalanceStore.getInstance().setBalance(balance);
			payActivity.mOpenUserName = resp.userName;
			if (!TextUtils.isEmpty(payActivity.mOpenUserName)) {
				payActivity.LOGINNAME = payActivity.mOpenUserName;
				BalanceStore.getInstance().setLoginName(payActivity.mOpenUserName);
				payActivity.IFACTIVE = true;
			} else {
				payActivity.LOGINNAME = "";
				BalanceStore.getInstance().setLoginName("");
				payActivity.IFACTIVE = false;
			}
			BalanceStore.getInstance().save(payActivity.mActivity);
			callback.onAfterBegSession(response);
		} else {
			SessionFailListener.show(starter, callback, response, "auth");
		}
	}
}
