package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 定时查询：1 = 充值结果（PayController），2 = 支付结果（PayQueryController）
 */
final class QueryHandler extends Handler {
	private PayController payController;

	private PayQueryController queryController;

	QueryHandler(PayController controller) {
		super(Looper.getMainLooper());
		this.payController = controller;
	}

	QueryHandler(PayQueryController controller) {
		super(Looper.getMainLooper());
		this.queryController = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && payController != null) {
			PayController.sendQuery(payController, payController.orderRequest, payController.queryTask);
		} else if (msg.what == 2 && queryController != null) {
			queryController.sendQueryRequest(queryController.request, queryController.queryTask);
		}
	}
}
