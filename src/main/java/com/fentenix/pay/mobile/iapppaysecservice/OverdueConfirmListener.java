package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.response.ConfigResponse;

/**
 * 插件版强制更新（已过期）提示确认：结束会话
 */
final class OverdueConfirmListener extends SessionFailListener {
	OverdueConfirmListener(BegSessionCallback owner, ConfigResponse response) {
		super(owner.callback, response);
	}
}
