/*
 * OK action for showAlert's dialogs. Its body is empty, so pressing OK runs no page logic.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class NoOpCallback extends DialogClickListener {

	final BankCardPage owner;
	
	NoOpCallback(BankCardPage bankCardPage) {
		this.owner = bankCardPage;
	}
	
	@Override
	public final void onAction() {

	}

}
