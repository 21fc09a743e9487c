/*
 * When the CVV2 field gains focus, this opens the secure keypad seeded with the field's current
 * text; losing focus does nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.keyboard.SecureKeypad;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final BankCardPage owner;
	final SecureKeypad keypad;
	
	FocusChangeListener(BankCardPage page, SecureKeypad key) {
		owner = page;
		keypad = key;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			String cvv2 = owner.cvv2Edit.getText().toString();
			keypad.show(cvv2);
		}
	}
}
