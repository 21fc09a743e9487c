/*
 * Sure-button action for the new-card dialog shown on code 223; it opens a bank card page that
 * uses the owning FastPay's config store.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class BindNewCallback extends DialogClickListener {
	final BindCallback parent;
	
	BindNewCallback(BindCallback callback) {
		parent = callback;
	}
	
	@Override
	public final void onAction() {
		BankCardPage page = new BankCardPage(FastPay.sActivity, parent.fastPay.configStore);
		page.showCardPage();
	}
}
