package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class ErrorCodeClickListener extends DialogClickListener {
	final PayResultTask task;
	final int retCode;
	final int mode;
	ErrorCodeClickListener(PayResultTask task,int ret,int code) {
		this.task=task;
		retCode=ret;
		mode=code;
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
		if (mode==2){
			Toast.makeText(task.controller.activity, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		PayQueryController.lastOrderId = task.orderId;
		
		
	}

}
