package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.HanXinHandler;

class HanXinPayHandler extends HanXinHandler {
   final HanXinPayStarter starter;
   HanXinPayHandler(HanXinPayStarter starter, PayActivity act, String desc, String transId, String feeId, int price, int chargeAmount) {
      super(act, desc, transId, feeId, price, chargeAmount);
      this.starter = starter;
      
   }

   @Override
   public void onAfterHandler(String tradeid, String paychanelid) {}
}
