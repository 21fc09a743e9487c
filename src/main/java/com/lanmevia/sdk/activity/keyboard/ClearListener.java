/*
 * Empties the keypad's shared edit buffer when the clear key is pressed, and leaves the popup
 * open.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class ClearListener implements View.OnClickListener {
    ClearListener(final SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public final void onClick(View view) {
        this.keypad.editable.clear();
    }

    final SecureKeypad keypad;
}
