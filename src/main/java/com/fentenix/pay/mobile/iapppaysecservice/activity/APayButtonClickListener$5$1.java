package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.HanXinHandler;

class APayButtonClickListener$5$1 extends HanXinHandler {
   final APayButtonClickListener$5 outer;
   APayButtonClickListener$5$1(APayButtonClickListener$5 var1, PayActivity var2, String var3, String var4, String var5, int var6, int var7) {
      super(var2, var3, var4, var5, var6, var7);
      this.outer = var1;
      
   }

   @Override
   public void onAfterHandler(String tradeid, String paychanelid) {}
}
