package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

/**
 * 账户密码规则
 */
public final class FenteNixUtils {
	/** 密码中允许的特殊字符 */
	public static String spe_char = "~!@#$%^&*()_+-=.,";

	/**
	 * 检查密码
	 *
	 * @return 0 为空，1 含字母、数字、speChar 以外的字符，2 长度不在 6-16 位，3 合格
	 */
	public static int checkPwd(String pwd, String speChar) {
		if (TextUtils.isEmpty(pwd)) {
			return 0;
		}
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			boolean letterOrDigit = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
			if (!letterOrDigit && speChar.indexOf(c) < 0) {
				return 1;
			}
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			return 2;
		}
		return 3;
	}
}
