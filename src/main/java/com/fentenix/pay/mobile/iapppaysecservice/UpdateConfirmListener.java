package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.response.ConfigResponse;

/**
 * 可选更新：暂不更新，继续会话流程
 */
final class UpdateConfirmListener extends DialogClickListener {
	final PaySessionStarter starter;
	final PaySessionStarter.SessionCallback callback;
	final ConfigResponse response;
	final boolean autoBegin;

	UpdateConfirmListener(PaySessionStarter starter, PaySessionStarter.SessionCallback callback,
			ConfigResponse response, boolean autoBegin) {
		super();
		this.starter = starter;
		this.callback = callback;
		this.response = response;
		this.autoBegin = autoBegin;
	}

	@Override
	public void onDlgClick(View view) {
		if (autoBegin) {
			starter.onBegSessionSuccess(response, callback);
		} else {
			callback.onAfterBegSession(response);
		}
	}
}
