package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.request.PayRequest;

final class TenpayPayStarter implements ICallBack {
   final BaseTab baseTab;
   final PayActivity act;

   TenpayPayStarter(BaseTab baseTab, PayActivity act) {
      this.baseTab = baseTab;
      this.act = act;
   }

   @Override
   public final void onCallBack() {
      PayRequest request = new PayRequest();
      request.payAccount = 9;
      request.fee = act.mFinalPrice;
      request.transId = act.mPricingMessageResponse.getTransId();
      request.feeId = act.mFeeinfoSchema.getFeeId();
      request.oldPayTransId = PayQueryController.lastOrderId;
      request.orderDesc = act.mPricingMessageResponse.getWaresName() + " " + act.mPricingMessageResponse.getChargePointName();
      new TenpayPayHandler(this, act, request).handler();
   }
}
