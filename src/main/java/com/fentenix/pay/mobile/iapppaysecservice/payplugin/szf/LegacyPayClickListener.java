package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

/**
 * 竖屏表单的支付按钮（同 PayClickListener）
 */
final class LegacyPayClickListener extends PayClickListener {
	LegacyPayClickListener(SzfCardPayHandler handler) {
		super(handler);
	}
}
