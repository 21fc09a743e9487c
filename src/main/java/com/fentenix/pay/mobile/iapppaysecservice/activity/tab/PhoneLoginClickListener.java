/*
 * Logs event 1206 through EventTracker when the login view is clicked, then calls payActivityLogin
 * on tab.mAct.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class PhoneLoginClickListener implements View.OnClickListener {

    final AMainTab tab;

    PhoneLoginClickListener(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        EventTracker.getInstance(tab.mAct.mActivity).track(1206);
        tab.mAct.payActivityLogin();
    }

}
