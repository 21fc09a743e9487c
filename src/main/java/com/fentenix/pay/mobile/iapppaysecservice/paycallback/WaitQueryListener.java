package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 充值结果未知：稍后再查，关闭进度框
 */
class WaitQueryListener extends DialogClickListener {
	final ChargeResultTask owner;

	WaitQueryListener(ChargeResultTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.dismissPD();
	}
}
