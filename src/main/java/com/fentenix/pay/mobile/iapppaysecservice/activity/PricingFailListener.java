package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class PricingFailListener extends DialogClickListener {
   final PricingTask task;

   PricingFailListener(PricingTask task) {
      this.task = task;
   }

   @Override
   public void onDlgClick(View v) {
      this.task.act.payFail();
   }
}
