/*
 * Handles the negative click on the time-out dialog shown after pending statuses. It tracks an
 * event chosen by payType and closes the task's progress dialog. It neither resets
 * remainingQueries nor posts a message, so it schedules no further round.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class QueryCancelListener extends DialogClickListener {
	final PayResultTask task;
	QueryCancelListener(PayResultTask task) {
		this.task=task;
    }

	@Override
	public final void onDlgClick(View dialog) {
	 	if (task.payType == 4 || task.payType == 5) {
			EventTracker.getInstance(task.controller.activity).track(
					1511);
		} else if (task.payType == 2 || task.payType == 11) {
			EventTracker.getInstance(task.controller.activity).track(
					1605);
		} else if (task.payType == 8) {
			EventTracker.getInstance(task.controller.activity).track(
					1705);
		}
		task.dismissPD();
		
	}

}
