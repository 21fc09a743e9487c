package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;
import android.widget.CheckBox;

class PayActivity$23 implements View.OnClickListener {
   final PayActivity outer;
   final CheckBox checkBox;

   PayActivity$23(PayActivity var1, CheckBox var2) {
      this.outer = var1;
      this.checkBox = var2;
      
   }

   @Override
   public void onClick(View v) {
      if(this.checkBox.isChecked()) {
         this.outer.mLocalFeeHelper.putBoolean("tip", true);
      } else {
         this.outer.mLocalFeeHelper.putBoolean("tip", false);
      }

      this.outer.finished(1001);
   }
}
