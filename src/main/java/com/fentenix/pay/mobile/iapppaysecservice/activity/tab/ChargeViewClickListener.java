/*
 * Handles a click on the charge view by recording event 1207 with the shared EventTracker, then
 * calling isShowChargeTip on the owning tab.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class ChargeViewClickListener implements View.OnClickListener {

    final AMainTab tab;

    ChargeViewClickListener(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        EventTracker.getInstance(tab.mAct.mActivity).track(1207);
        tab.isShowChargeTip();
    }

}
