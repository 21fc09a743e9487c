/*
 * Applies the page's focused field backgrounds when the verify-code field gains focus; losing
 * focus changes nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class CodeFocusListener implements View.OnFocusChangeListener {

	final BankCardPage owner;
	
	CodeFocusListener(BankCardPage bankCardPage) {
		this.owner = bankCardPage;
	}
	
	@Override
	public final void onFocusChange(View v,
			boolean hasFocus) {
		if (hasFocus) {
			BankCardPage.setFocusedBackgrounds(owner);
		}
	}

}
