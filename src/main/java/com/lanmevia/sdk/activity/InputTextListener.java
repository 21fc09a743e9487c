/*
 * Takes the text typed on the secure keypad, writes it into the CVV2 field and places the cursor
 * after the last character.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.keyboard.PasswordCallback;

final class InputTextListener implements PasswordCallback {
	final BankCardPage owner;
	
	InputTextListener(BankCardPage page) {
		owner = page;
	}
	
	@Override
	public final void show(String text) {
		owner.cvv2Edit.setText(text);
		owner.cvv2Edit.setSelection(text.length());
	}
}
