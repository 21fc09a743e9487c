package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 下单失败提示确认：通知调用者失败
 */
final class OrderErrorClickListener extends DialogClickListener {
	final OrderResponseCallback owner;

	OrderErrorClickListener(OrderResponseCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.dismissPD();
		owner.sender.notifyFail();
	}
}
