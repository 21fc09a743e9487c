package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 账号输入：只收字母和数字
 */
public final class AccountKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
