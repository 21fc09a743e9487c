package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 初始化失败提示确认：重新初始化
 */
final class InitRetryListener extends DialogClickListener {
	final InitCallback owner;

	InitRetryListener(InitCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDlgClick(View view) {
		owner.starter.init(owner.callback);
	}
}
