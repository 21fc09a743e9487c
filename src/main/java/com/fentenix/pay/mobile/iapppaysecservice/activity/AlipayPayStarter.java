package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayChargeInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.base.BasePayHandler;

import java.util.Locale;

final class AlipayPayStarter implements ICallBack {
   final PayActivity act;
   final BaseTab baseTab;

   AlipayPayStarter(PayActivity act, BaseTab baseTab) {
      this.act = act;
      this.baseTab = baseTab;
   }

   @Override
   public final void onCallBack() {
      AlipayChargeInfo aci = new AlipayChargeInfo();
      aci.title = act.mPricingMessageResponse.getWaresName();
      aci.description = act.mPricingMessageResponse.getChargePointName();
      aci.amount = String.format(Locale.US, "%2.2f", (double) act.mFinalPrice / 100d);
      aci.extra = "";
      new BasePayHandler(act, aci, false, act.mFinalPrice, act.mPricingMessageResponse.getTransId(),
            act.mFeeinfoSchema.getFeeId()) {
         @Override
         public void onAfterHandler(String tradeid, String paychanelid) {
            act.onAlipayAfterHandler(tradeid, paychanelid);
         }
      }.handler();
   }
}
