package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.request.PayRequest;

final class APayButtonClickListener$3 implements ICallBack {
   final BaseTab baseTab;
   final PayActivity act;

   APayButtonClickListener$3(BaseTab var1, PayActivity var2) {
      this.baseTab = var1;
      this.act = var2;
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
      new APayButtonClickListener$3$1(this, act, request).handler();
   }
}
