/*
 * Handles the confirm click on the pay-timeout dialog: it tracks event 1509 for every payType,
 * shows a short fixed toast and stores the task's order id in PayQueryController.lastOrderId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class PayFailClickListener extends DialogClickListener {
	final PayResultTask task;
	PayFailClickListener(PayResultTask task) {
		this.task=task;
    }

	@Override
	public final void onDlgClick(View dialog) {
		EventTracker.getInstance(task.controller.activity).track(1509);
		Toast.makeText(task.controller.activity, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
		PayQueryController.lastOrderId = task.orderId;
	}

}
