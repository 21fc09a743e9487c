/*
 * Applies the page's focused field backgrounds when the card number field gains focus; losing
 * focus changes nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class CardNoFocusListener implements View.OnFocusChangeListener {

	final BankCardPage owner;
	
	CardNoFocusListener(BankCardPage bankCardPage) {
		this.owner = bankCardPage;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			BankCardPage.setFocusedBackgrounds(owner);
		}
	}

}
