package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 插件版已过期提示确认：结束会话
 */
final class InitOverdueListener extends SessionFailListener {
	InitOverdueListener(InitCallback owner, BaseResponse response) {
		super(owner.callback, response);
	}
}
