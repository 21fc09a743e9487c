package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.base.BasePayHandler;
import com.fentenix.pay.mobile.request.PayRequest;

class APayButtonClickListener$3$1 extends BasePayHandler {
   final APayButtonClickListener$3 outer;
   APayButtonClickListener$3$1(APayButtonClickListener$3 var1, PayActivity var2, PayRequest var3) {
      super(var2, var3);
      this.outer = var1;
      
   }

   @Override
   public void onAfterHandler(String tradeid, String paychanelid) {
      if(TextUtils.isEmpty(tradeid) || TextUtils.isEmpty(paychanelid)) {
         this.outer.act.leadReg();
      } else {
         PayQueryController.lastOrderId = tradeid;
      }

   }
}
