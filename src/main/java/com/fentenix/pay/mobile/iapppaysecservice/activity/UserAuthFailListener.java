package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.response.BaseResponse;

class UserAuthFailListener extends DialogClickListener {
   final UserAuthTask task;
   final BaseResponse result;

   UserAuthFailListener(UserAuthTask task, BaseResponse result) {
      this.task = task;
      this.result = result;
   }

   @Override
   public void onDlgClick(View v) {
      this.task.act.payFail();
   }
}
