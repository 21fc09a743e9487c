package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * 账户界面用的名字：就是 ResourceHelper（init、getString）
 */
public final class ResStrings extends ResourceHelper {

	private ResStrings() {
	}
}
