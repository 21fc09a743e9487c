package com.lanmevia.sdk.activity.keyboard;

/**
 * 安全键盘输入完成的回调
 */
public interface PasswordCallback {
	void show(String text);
}
