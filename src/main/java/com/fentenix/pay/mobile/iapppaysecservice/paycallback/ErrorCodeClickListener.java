/*
 * Handles the confirm click on the dialog PayResultTask shows for a query status other than 0 or
 * 1. It tracks retCode under an id picked by payType, shows a short toast only when status is 2,
 * and stores the order id in PayQueryController.lastOrderId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class ErrorCodeClickListener extends DialogClickListener {
	final PayResultTask task;
	/**
	 * Taken from a response whose retCode was 0, so it is 0 when PayResultTask creates this
	 * listener.
	 */
	final int retCode;
	final int status;
	ErrorCodeClickListener(PayResultTask task,int ret,int status) {
		this.task=task;
		retCode=ret;
		this.status=status;
    }

	@Override
	public final void onDlgClick(View dialog) {
		if (task.payType == 4 || task.payType == 5) {
			EventTracker.getInstance(task.controller.activity).track(
					1514, retCode+ "");
		} else if (task.payType == 2 || task.payType == 11) {
			EventTracker.getInstance(task.controller.activity).track(
					1608, retCode+ "");
		} else if (task.payType == 8) {
			EventTracker.getInstance(task.controller.activity).track(
					1708, retCode+ "");
		}
		if (status==2){
			Toast.makeText(task.controller.activity, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		PayQueryController.lastOrderId = task.orderId;
		
		
	}

}
