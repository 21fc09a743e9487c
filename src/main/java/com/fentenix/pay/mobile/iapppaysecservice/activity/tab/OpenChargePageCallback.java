/*
 * Callback that switches the tab to the user charge page. It turns off isAutoPay, saves the
 * current view and installs the view bean of a freshly initialised AUserChargeHandler under id
 * 2301.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;

class OpenChargePageCallback implements ICallBack {

    final AMainTab tab;

    OpenChargePageCallback(AMainTab tab) {
        this.tab = tab;
    }

    public void onCallBack() {
        tab.mAct.isAutoPay = false;
        // Pushed before mCurrentViewBean is replaced, so the previous view stays on mUiStack to
        // return to.
        tab.mUiStack.push(tab.mCurrentViewBean);
        AUserChargeHandler userChargeHandler = new AUserChargeHandler(tab);
        userChargeHandler.init();
        tab.mCurrentViewBean = userChargeHandler.mViewBean;
        tab.mCurrentViewBean.id = 2301;
    }
}
