/*
 * Formats a card-number EditText into groups of four digits separated by spaces. The constructor
 * attaches a FormatWatcher that reads and writes these package fields. digits holds one character
 * per slot, formatText refills it from the raw text, and buildText joins the slots up to the first
 * null.
 */
package com.lanmevia.sdk.activity.utils;

import android.widget.EditText;

public final class CardNumberFormatter {
	/**
	 * Set by FormatWatcher to record the edit path: 0 idle, 1 typed at end, 2 single insert, 3
	 * multi-character insert, 4 deletion.
	 */
	int state = 0;
	boolean deleting = false;
	boolean trailingSpace = false;
	String[] digits = new String[64];

	public CardNumberFormatter(EditText editText) {
		editText.addTextChangedListener(new FormatWatcher(this, editText));
	}

	String formatText(String s, boolean removeTrailingWhiteSpace) {
		clearDigits();
		String str = s.replaceAll(" ", "");
		int counter = 0;
		int digitCounter = 0;
		for (int i = 0; i < str.length(); i++) {
			digits[(digitCounter++)] = (str.charAt(i) + "");
			counter++;
			if (counter % 4 == 0) {
				digits[(digitCounter++)] = " ";
				counter = 0;
			}
		}
		return buildText(removeTrailingWhiteSpace);
	}

	final String buildText(boolean removeTrailingWhiteSpace) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] != null) {
				buffer.append(digits[i]);
			} else {
				// Slot index equals buffer index because every slot holds one character, so with
				// removal on the slots "1234 " give "1234" and set trailingSpace.
				if ((removeTrailingWhiteSpace) && (i > 0)
						&& (digits[(i - 1)].equals(" "))) {
					trailingSpace = true;
					buffer.deleteCharAt(i - 1);
				} else {
					trailingSpace = false;
				}
				break;
			}
		}
		return buffer.toString();
	}

	final void clearDigits() {
		for (int i = 0; i < digits.length; i++) {
			digits[i] = null;
		}
	}

	static void moveCursor(EditText editText, int position) {
		if (position < 0) {
			editText.setSelection(0);
		} else {
			editText.setSelection(position);
		}
	}
}
