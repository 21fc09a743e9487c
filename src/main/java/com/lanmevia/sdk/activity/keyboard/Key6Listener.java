/*
 * Inserts the digit shown on key6 at the keypad field's cursor.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class Key6Listener implements View.OnClickListener {
    Key6Listener(SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        int loaction = this.keypad.input.getSelectionStart();
        // The label is read on each press, since show replaced key6's initial text with a shuffled
        // digit.
        String value = this.keypad.key6.getText().toString();
        this.keypad.editable.insert(loaction, value);
    }

    final SecureKeypad keypad;
}
