/*
 * Pay handler whose completion hook stores the trade id as the last order id, which the card flows
 * later use as their PayInfo order id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.base.BasePayHandler;
import com.fentenix.pay.mobile.request.PayRequest;

class TenpayPayHandler extends BasePayHandler {
   final TenpayPayStarter starter;
   TenpayPayHandler(TenpayPayStarter starter, PayActivity act, PayRequest request) {
      super(act, request);
      this.starter = starter;
      
   }

   @Override
   public void onAfterHandler(String tradeid, String paychanelid) {
      // If either the trade id or the channel id is null or empty, no order id is stored and the
      // activity's leadReg is called instead.
      if(TextUtils.isEmpty(tradeid) || TextUtils.isEmpty(paychanelid)) {
         this.starter.act.leadReg();
      } else {
         PayQueryController.lastOrderId = tradeid;
      }

   }
}
