/*
 * Reformats the field after every edit so that digits appear in groups of four separated by
 * spaces. onTextChanged picks a path from start and count: empty field, deletion, typing at the
 * end, a single insert elsewhere, or a multi-character insert. Each path sets owner.state,
 * rewrites the text through the formatter's shared slots and moves the cursor. setText re-enters
 * this watcher, so state carries the outer call's path into the nested call. afterTextChanged
 * resets state to 0.
 */
package com.lanmevia.sdk.activity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 字段格式监听
 */
final class FormatWatcher implements TextWatcher {

    final CardNumberFormatter owner;
    // 可编辑的文本框
    private EditText editText;

    public FormatWatcher(CardNumberFormatter owner, EditText edit) {
        this.owner = owner;
        editText = edit;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.state = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 取出输入的字串
        String copySrc = s.toString();
        owner.deleting = true;
        if ((count == 0) && (s.length() == 0)) {
            owner.clearDigits();
            CardNumberFormatter.moveCursor(editText, 0);
            owner.deleting = false;
        } else if (count == 0) {
            owner.state = 4;
            String buffer = owner.formatText(copySrc, true);
            // Applies when a trailing space was just dropped and the edited text has length 4, 9,
            // 14 and so on. The last buffer character is cut as well, and the cursor goes to the
            // new end.
            if ((owner.trailingSpace) && ((copySrc.length() + 1) % 5 == 0)) {
                editText.setText(buffer.subSequence(0, buffer.length() - 1));
                CardNumberFormatter.moveCursor(editText, buffer.length() - 1);
            } else if ((buffer.length() + 1) % 5 == 0) {
                editText.setText(buffer);
                CardNumberFormatter.moveCursor(editText, start - 1);
            } else {
                editText.setText(buffer);
                CardNumberFormatter.moveCursor(editText, start);
            }
        }
        if (s.length() == start + 1) {
            owner.state = 1;
            // deleting is still true from above here, so lengths 5, 10 and 15 re-slot the whole
            // text. For example, typing the fourth digit fills slot 3 and puts a space in slot 4,
            // which shows "1234 ".
            if ((owner.deleting) && (copySrc.length() % 5 == 0)) {
                owner.deleting = false;
                String buffer = owner.formatText(copySrc, false);
                editText.setText(buffer);
                CardNumberFormatter.moveCursor(editText, buffer.length());
            } else if ((copySrc.length() + 1) % 5 == 0) {
                owner.digits[start] = ("" + copySrc.charAt(start));
                owner.digits[(start + 1)] = " ";
                String buffer = owner.buildText(false);
                editText.setText(buffer);
                CardNumberFormatter.moveCursor(editText, buffer.length());
            } else {
                owner.digits[start] = ("" + copySrc.charAt(start));
            }
        } else if (count == 1) {
            owner.state = 2;
            String buffer = owner.formatText(copySrc, false);
            editText.setText(buffer);
            // Positions 4, 9, 14 get a space inserted before the new character, so the cursor
            // skips two positions.
            if ((start - 4) % 5 == 0) {
                CardNumberFormatter.moveCursor(editText, start + 2);
            } else {
                CardNumberFormatter.moveCursor(editText, start + 1);
            }
        } else if ((start == 0) && (count > 1)) {
            // Text set by this watcher arrives as start 0 while state is still non-zero, so that
            // nested call is not reformatted again.
            if (owner.state == 0) {
                owner.state = 3;
                String buffer = owner.formatText(copySrc, false);
                editText.setText(buffer);
                CardNumberFormatter.moveCursor(editText, buffer.length());
            }
        } else if (count > 1) {
            owner.state = 3;
            String buffer = owner.formatText(copySrc, false);
            editText.setText(buffer);
            CardNumberFormatter.moveCursor(editText, buffer.length());
        }
    }

}
