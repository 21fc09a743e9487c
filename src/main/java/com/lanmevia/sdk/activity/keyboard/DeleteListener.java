/*
 * Deletes the character just before the cursor in the keypad field.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class DeleteListener implements View.OnClickListener {
    DeleteListener(final SecureKeypad secureKeypad) {
        this.keypad = secureKeypad;
    }

    @Override
    public void onClick(View view) {
        try {
            int location = this.keypad.input.getSelectionStart();
            // At cursor 0 the range is (-1, 0), and with no selection it is (-2, -1); both throw,
            // the catch swallows the exception, and nothing is deleted.
            this.keypad.editable.delete(location - 1, location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final SecureKeypad keypad;
}
