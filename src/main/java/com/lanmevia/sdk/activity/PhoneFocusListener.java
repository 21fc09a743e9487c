/*
 * Applies the page's focused field backgrounds when the phone field gains focus; losing focus
 * changes nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {

	final BankCardPage owner;
	
	PhoneFocusListener(BankCardPage bankCardPage) {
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
