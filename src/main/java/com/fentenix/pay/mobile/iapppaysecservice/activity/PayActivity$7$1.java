package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.response.BaseResponse;

class PayActivity$7$1 extends DialogClickListener {
   final PayActivity$7 outer;
   final BaseResponse result;

   PayActivity$7$1(PayActivity$7 var1, BaseResponse var2) {
      this.outer = var1;
      this.result = var2;
   }

   @Override
   public void onDlgClick(View v) {
      this.outer.outer.payFail();
   }
}
