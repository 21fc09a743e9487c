package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class PayActivity$25 extends DialogClickListener {
   final PayActivity outer;
   final ICallBack callBack;

   PayActivity$25(PayActivity var1, ICallBack var2) {
      this.outer = var1;
      this.callBack = var2;
      
   }

   @Override
   public void onDlgClick(View v) {
      this.callBack.onCallBack();
   }
}
