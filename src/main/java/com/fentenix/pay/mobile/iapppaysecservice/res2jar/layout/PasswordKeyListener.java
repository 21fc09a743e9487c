package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.fentenix.pay.mobile.iapppaysecservice.utils.FenteNixUtils;

/**
 * 密码输入：只收字母、数字和 FenteNixUtils.spe_char 里的特殊字符
 */
public final class PasswordKeyListener extends NumberKeyListener {

	@Override
	protected char[] getAcceptedChars() {
		return ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" + FenteNixUtils.spe_char).toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}
}
