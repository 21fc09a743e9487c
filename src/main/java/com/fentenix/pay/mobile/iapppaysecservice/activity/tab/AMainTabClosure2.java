package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class AMainTabClosure2 implements View.OnClickListener {

    final AMainTab tab;

    AMainTabClosure2(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        EventTracker.getInstance(tab.mAct.mActivity).track(1207);
        tab.isShowChargeTip();
    }

}
