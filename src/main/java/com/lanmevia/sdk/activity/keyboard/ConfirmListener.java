package com.lanmevia.sdk.activity.keyboard;

import android.view.View;
import android.widget.EditText;

final class ConfirmListener implements View.OnClickListener {
    ConfirmListener(final SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        this.keypad.popup.dismiss();
        this.keypad.password = this.keypad.input.getText().toString();
        if (this.keypad.callback != null) {
            PasswordCallback callback = this.keypad.callback;
            EditText editText = this.keypad.input;
            callback.show(this.keypad.password);
        }
    }

    final SecureKeypad keypad;
}
