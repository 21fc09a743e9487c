package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 充值卡卡号、密码：数字和字母
 */
public final class CardKeyListener extends NumberKeyListener {
	@Override
	protected char[] getAcceptedChars() {
		return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
