package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 下单失败提示确认：通知调用者失败
 */
final class PayErrorClickListener extends DialogClickListener {
	final PayResultCallback owner;

	PayErrorClickListener(PayResultCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.sender.notifyFail();
	}
}
