package com.fentenix.pay.mobile.iapppaysecservice.activity;

class PaySuccessCallBack implements ICallBack {
   final PayActivity act;
   PaySuccessCallBack(PayActivity act) {
      this.act = act;
      
   }

   @Override
   public void onCallBack() {
      this.act.paySucc();
   }
}
