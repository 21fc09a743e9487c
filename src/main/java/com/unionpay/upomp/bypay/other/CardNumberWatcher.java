/*
 * Reformats a card-number field into groups of four digits separated by spaces as the user types,
 * then moves the caret and tells the activity the text is formatted. beforeTextChanged records the
 * old length. onTextChanged records the new text and, when a reformat is due, sets formatPending
 * and clears enabled. afterTextChanged then rebuilds the text. Because enabled stays false while
 * the watcher calls setText on the field, the change that call causes is not scheduled for another
 * reformat.
 */
package com.unionpay.upomp.bypay.other;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

public class CardNumberWatcher implements TextWatcher {
    final AddCardActivity activity;
    private int previousLength;
    private int pendingCount;
    /**
     * Length of the text last scheduled or produced by formatting. Starting at -1 lets the first
     * change of four or more characters qualify, and a change whose length equals this value is
     * skipped.
     */
    private int lastFormattedLength;
    private int currentLength;
    private boolean enabled;
    private boolean formatPending;
    private String currentText;

    public CardNumberWatcher(AddCardActivity addCardActivity) {
        this.activity = addCardActivity;
        this.previousLength = 0;
        this.pendingCount = 0;
        this.lastFormattedLength = -1;
        this.currentLength = 0;
        this.enabled = true;
        this.formatPending = false;
        this.currentText = "";
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (this.formatPending) {
            // Captured before setText below, since setText can run the watcher callbacks again and
            // replace both lengths.
            boolean grew = this.currentLength > this.previousLength;
            this.formatPending = false;
            // Strip the spaces, then regroup the digits in blocks of four
            String digits = "";
            for (int i = 0; i < this.currentText.length(); i++) {
                if (this.currentText.toCharArray()[i] != ' ') {
                    digits = digits + this.currentText.toCharArray()[i];
                }
            }
            String formatted = "";
            for (int i = 0; i < digits.length(); i++) {
                String next = formatted + digits.toCharArray()[i];
                // Example: digits "12345" give "1234 5", while "1234" stays "1234" because index 3
                // is the last digit and no trailing space is added. Index 15 also gets a space, so
                // the text can hold five groups.
                if ((i == 3 || i == 7 || i == 11 || i == 15) && i != digits.length() - 1) {
                    next = next + " ";
                }
                formatted = next;
            }
            // The caret is read before setText replaces the content.
            int selectionEnd = AddCardActivity.getCardNumberEdit().getSelectionEnd();
            // Lengths 5, 10, 15 and 20 are one past a full group, as in "12345" becoming "1234 5",
            // so a caret at the end must move one extra place past the inserted space.
            boolean atGroupBoundary = editable.length() == 5 || editable.length() == 10 || editable.length() == 15 || editable.length() == 20;
            AddCardActivity.getCardNumberEdit().setText(formatted);
            if (selectionEnd == editable.length()) {
                if (this.currentLength > this.previousLength) {
                    EditText cardNumberEdit = AddCardActivity.getCardNumberEdit();
                    int newSelection = selectionEnd;
                    if (atGroupBoundary) {
                        newSelection++;
                    }
                    cardNumberEdit.setSelection(newSelection);
                } else if (this.currentLength < this.previousLength) {
                    AddCardActivity.getCardNumberEdit().setSelection(selectionEnd - 1 >= 0 ? selectionEnd - 1 : 0);
                } else if (this.currentLength == this.previousLength) {
                    EditText cardNumberEdit = AddCardActivity.getCardNumberEdit();
                    int newSelection = selectionEnd;
                    if (atGroupBoundary) {
                        newSelection++;
                    }
                    cardNumberEdit.setSelection(newSelection);
                }
            } else if (selectionEnd == 5 || selectionEnd == 10 || selectionEnd == 15 || selectionEnd == 20) {
                if (grew) {
                    AddCardActivity.getCardNumberEdit().setSelection(selectionEnd + 1);
                } else {
                    AddCardActivity.getCardNumberEdit().setSelection(selectionEnd - 1);
                }
            } else if (this.currentLength > this.previousLength) {
                EditText cardNumberEdit = AddCardActivity.getCardNumberEdit();
                int newSelection = selectionEnd;
                if (atGroupBoundary) {
                    newSelection++;
                }
                cardNumberEdit.setSelection(newSelection);
            } else if (this.currentLength < this.previousLength) {
                AddCardActivity.getCardNumberEdit().setSelection(selectionEnd - 1 >= 0 ? selectionEnd - 1 : 0);
            } else if (this.currentLength == this.previousLength) {
                AddCardActivity.getCardNumberEdit().setSelection(selectionEnd);
            }
            // Re-enabled only after setText and setSelection have run, so their callbacks cannot
            // schedule another pass.
            this.enabled = true;
            this.lastFormattedLength = formatted.length();
            AddCardActivity.setCardNumberFormatted(this.activity, true);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.previousLength = text.length();
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        AddCardActivity.getCardNumberEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.currentText = text.toString();
        this.currentLength = text.length();
        // Text of three characters or fewer is never regrouped. The enabled and formatPending
        // checks allow only one reformat to be pending at a time.
        if (this.currentLength != this.lastFormattedLength && this.currentLength > 3 && !this.formatPending && this.enabled) {
            this.lastFormattedLength = this.currentLength;
            this.formatPending = true;
            this.enabled = false;
        }
    }
}
