/*
 * On the confirm key, closes the keypad, stores the field text in the keypad's password field and
 * hands that text to the callback if one is set.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
    ConfirmListener(final SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        this.keypad.popup.dismiss();
        this.keypad.password = this.keypad.input.getText().toString();
        // With no callback set, the text is still kept in password.
        if (this.keypad.callback != null) {
            this.keypad.callback.show(this.keypad.password);
        }
    }

    final SecureKeypad keypad;
}
