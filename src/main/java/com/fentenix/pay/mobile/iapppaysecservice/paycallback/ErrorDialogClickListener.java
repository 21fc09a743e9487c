/*
 * Handles the confirm button of a pay-result error dialog. It logs an event chosen by the owning
 * task's pay type, then resets the controller's query counter and posts message 2 to the
 * controller's handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class ErrorDialogClickListener extends DialogClickListener {

    final PayResultTask owner;

    ErrorDialogClickListener(PayResultTask task){
        super();
        owner = task;
    }

    @Override
    public final void onDlgClick(View view) {
        // Report the "continue" event for the pay type whose error dialog was shown
        if(owner.payType == 4
        		|| owner.payType == 5)
            EventTracker.getInstance(owner.controller.activity).track(1512);
        else if(owner.payType == 2
        		|| owner.payType == 11)
            EventTracker.getInstance(owner.controller.activity).track(1606);
        else if(owner.payType == 8)
            EventTracker.getInstance(owner.controller.activity).track(1706);

        // Restores the remaining-query count to the configured maximum before posting, so handling
        // of message 2 starts from a full budget. Pay types other than 2, 4, 5, 8 and 11 skip the
        // tracking but still reach this step.
        owner.controller.remainingQueries = owner.controller.maxQueryTimes;
        owner.controller.handler.sendEmptyMessage(2);
    }
}
