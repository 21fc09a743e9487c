/*
 * Handles a click by logging tracking event 1207 through EventTracker, then having the owning tab
 * run isShowChargeTip.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class ChargeLinkClickListener implements View.OnClickListener {

    final AMainTab tab;

    ChargeLinkClickListener(AMainTab aMainTab) {
        this.tab = aMainTab;
    }

    public void onClick(View v) {
        EventTracker.getInstance(tab.mAct.mActivity).track(1207);
        tab.isShowChargeTip();
    }

}
