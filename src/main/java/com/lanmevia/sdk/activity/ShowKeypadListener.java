/*
 * Opens the secure keypad after resetting the page's field backgrounds, seeded with the current
 * cvv2Edit text.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.keyboard.SecureKeypad;

final class ShowKeypadListener implements View.OnClickListener {

    ShowKeypadListener(BankCardPage bankCardPage, SecureKeypad secureKeypad) {
        this.owner = bankCardPage;
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        BankCardPage.clearBackgrounds(this.owner);
        // Passing the current text as the preset makes digits already entered reappear in the
        // keypad field, with the cursor at their end.
        this.keypad.show(this.owner.cvv2Edit.getText().toString());
    }

    final SecureKeypad keypad;
    final BankCardPage owner;
}
