package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class PayActivity$8$1 extends DialogClickListener {
   final PayActivity$8 outer;

   PayActivity$8$1(PayActivity$8 var1) {
      this.outer = var1;
   }

   @Override
   public void onDlgClick(View v) {
      this.outer.outer.payFail();
   }
}
