package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 系统忙：重新下单
 */
class SystemBusyRetryListener extends DialogClickListener {
	final PayResponseCallback owner;

	SystemBusyRetryListener(PayResponseCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.sender.resend();
	}
}
