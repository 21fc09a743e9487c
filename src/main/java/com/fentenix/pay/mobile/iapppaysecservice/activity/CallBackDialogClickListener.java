/*
 * Dialog button listener that forwards each click to the ICallBack it was given, ignoring the
 * clicked view.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class CallBackDialogClickListener extends DialogClickListener {
   final PayActivity act;
   final ICallBack callBack;

   CallBackDialogClickListener(PayActivity act, ICallBack callBack) {
      this.act = act;
      this.callBack = callBack;
      
   }

   @Override
   public void onDlgClick(View v) {
      this.callBack.onCallBack();
   }
}
