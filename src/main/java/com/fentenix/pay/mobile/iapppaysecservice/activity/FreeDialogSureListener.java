package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;
import android.widget.CheckBox;

class FreeDialogSureListener implements View.OnClickListener {
   final PayActivity act;
   final CheckBox checkBox;

   FreeDialogSureListener(PayActivity act, CheckBox checkBox) {
      this.act = act;
      this.checkBox = checkBox;
      
   }

   @Override
   public void onClick(View v) {
      if(this.checkBox.isChecked()) {
         this.act.mLocalFeeHelper.putBoolean("tip", true);
      } else {
         this.act.mLocalFeeHelper.putBoolean("tip", false);
      }

      this.act.finished(1001);
   }
}
