/*
 * Inserts key4's current label into the keypad field where the cursor sits.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class Key4Listener implements View.OnClickListener {
    Key4Listener(SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        int loaction = this.keypad.input.getSelectionStart();
        // The label is fetched on each click, so the relabelling done by show's shuffle decides
        // the digit that is typed.
        String value = this.keypad.key4.getText().toString();
        this.keypad.editable.insert(loaction, value);
    }

    final SecureKeypad keypad;
}
