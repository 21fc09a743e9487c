package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号、卡密输入框：去掉输入或粘贴进来的空白
 */
public class EditTextHelper implements TextWatcher {

	public EditTextHelper(EditText editText) {
		editText.addTextChangedListener(this);
	}

	public static String getText(EditText editText) {
		return editText.getText().toString().replaceAll("\\s", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		for (int i = s.length() - 1; i >= 0; i--) {
			// s.delete re-enters this watcher, which may shorten the text further
			if (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}
}
