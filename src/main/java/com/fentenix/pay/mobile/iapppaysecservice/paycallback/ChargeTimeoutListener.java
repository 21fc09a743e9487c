package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 充值查询超时提示确认
 */
final class ChargeTimeoutListener extends DialogClickListener {
	final ChargeResultTask owner;

	ChargeTimeoutListener(ChargeResultTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.dismissPD();
	}
}
