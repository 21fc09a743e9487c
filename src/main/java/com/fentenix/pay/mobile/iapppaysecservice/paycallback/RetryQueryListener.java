/*
 * Handles the positive click on the time-out dialog shown after pending statuses: it tracks an
 * event chosen by payType and starts a new polling series.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class RetryQueryListener extends DialogClickListener {
	final PayResultTask task;
	RetryQueryListener(PayResultTask task) {
		this.task=task;
    }

	@Override
	public final void onDlgClick(View dialog) {
	 	if (task.payType == 4 || task.payType == 5) {
			EventTracker.getInstance(task.controller.activity).track(
					1510);
		} else if (task.payType == 2 || task.payType == 11) {
			EventTracker.getInstance(task.controller.activity).track(
					1604);
		} else if (task.payType == 8) {
			EventTracker.getInstance(task.controller.activity).track(
					1704);
		}
		// Refilling remainingQueries to maxQueryTimes, e.g. back to 3, before posting message 2 at
		// once gives the new series a full retry budget.
		task.controller.remainingQueries = task.controller.maxQueryTimes;
		task.controller.handler.sendEmptyMessage(2);
		
	}

}
