/*
 * Builds a PayConfirmRequest from the activity's fee id and the pricing response's transaction id.
 * It runs the request's fee and pricing setup, then hands the request to the activity's
 * payConfirm.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.request.PayConfirmRequest;

class PayConfirmClickListener implements View.OnClickListener {

    final AMainTab tab;

    PayConfirmClickListener(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        PayConfirmRequest payConfirmRequest = new PayConfirmRequest();
        payConfirmRequest.setFeeId(tab.mAct.mFeeinfoSchema.getFeeId());
        payConfirmRequest.setPricingId(tab.mAct.mPricingMessageResponse.getTransId());

        payConfirmRequest.initFee();
        payConfirmRequest.initPricing();
        // setAcid is called only when acid is neither null nor empty; otherwise the request is
        // sent without it being set here.
        if (!TextUtils.isEmpty(tab.mAct.acid)) {
            payConfirmRequest.setAcid(tab.mAct.acid);
        }
        tab.mAct.payConfirm(payConfirmRequest);
    }

}
