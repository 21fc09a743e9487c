package com.fentenix.pay.mobile.iapppaysecservice.activity;

class PayActivity$21 implements ICallBack {
   final PayActivity outer;
   PayActivity$21(PayActivity var1) {
      this.outer = var1;
      
   }

   @Override
   public void onCallBack() {
      this.outer.paySucc();
   }
}
