/*
 * Handles the exit dialog's confirm button by closing the pay activity with a result code chosen
 * from the activity's state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

class ExitDialogClickListener extends DialogClickListener {
   final PayActivity act;
   ExitDialogClickListener(PayActivity act) {
      this.act = act;
   }

   @Override
   public void onDlgClick(View v) {
      // When isLeadReg is set, the exit counts as a success: paySucc runs, and no event is logged.
      if(!this.act.isLeadReg) {
         EventTracker.getInstance(this.act.mActivity).track(1209, "" + this.act.mRetCode);
         // Code 1001 is returned only when this is not the first entry and the SDK context asks
         // for a reset; that path also clears the last order id and the reset flag. Every other
         // path returns 1003.
         if(!this.act.mIsFirstEntry) {
        	 //不是第一次
	         if(PaySdkContext.getSdkContext().needsReset) {
	    		PayQueryController.lastOrderId="";
		        
		        PaySdkContext.getSdkContext().needsReset=false;
		        
		        this.act.finished(1001);
		        
		        
	         }
	         else {
	        	this.act.finished(1003);
	         }
         } else {
            this.act.finished(1003);
            
         }
      } else {
         this.act.paySucc();
      }

   }
}
