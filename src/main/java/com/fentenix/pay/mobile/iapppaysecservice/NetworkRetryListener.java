package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 建立会话失败提示确认：重新建立会话
 */
final class NetworkRetryListener extends DialogClickListener {
	final BegSessionCallback owner;
	final BaseResponse response;

	NetworkRetryListener(BegSessionCallback owner, BaseResponse response) {
		super();
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onDlgClick(View view) {
		Logger.log("StartTask", "begSession()", "retry, last code = " + (response != null ? response.getCode() : -1));
		owner.starter.begSession(owner.callback, owner.withSession);
	}
}
