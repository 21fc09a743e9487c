package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 充值结果未知：立即再次查询
 */
class PayNowListener extends DialogClickListener {
	final ChargeResultTask owner;

	PayNowListener(ChargeResultTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.controller.remainingQueryTimes = owner.controller.maxQueryTimes;
		owner.controller.handler.sendEmptyMessage(1);
	}
}
