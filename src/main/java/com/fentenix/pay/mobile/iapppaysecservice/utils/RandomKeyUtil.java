package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机密钥生成
 */
public final class RandomKeyUtil {
	private static String charPool = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

	/**
	 * 生成长度在[minLen, maxLen]之间的随机串
	 */
	public static String generate(int minLen, int maxLen) {
		Random random = new SecureRandom();
		int length = minLen + (maxLen > minLen ? random.nextInt(maxLen - minLen + 1) : 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(charPool.charAt(random.nextInt(charPool.length())));
		}
		return sb.toString();
	}

}
