/*
 * Builds a 24-character code from characters drawn at random out of charPool.
 */
package com.lanmevia.sdk.activity.utils;

import java.util.Random;

public final class RandomCodeGenerator {
	protected static String excludedChars = "Mm";
	private static String charPool = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

	public static String generateCode() {
		int length = 24;
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		StringBuilder chars = new StringBuilder(charPool);
		for (int i = 0; i < length; i++) {
			char c = chars.charAt(random.nextInt(chars.length()));
			// A drawn excluded character is still appended, but every excluded character then
			// leaves the pool, so with these values a code holds at most one M or m.
			if (excludedChars.indexOf(c) != -1) {
				for (int j = 0; j < excludedChars.length(); j++) {
					int idx = chars.indexOf(String.valueOf(excludedChars
							.charAt(j)));
					if (idx != -1) {
						chars.deleteCharAt(idx);
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

}
