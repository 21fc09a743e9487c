package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

class PayActivity$22 extends DialogClickListener {
   final PayActivity outer;
   PayActivity$22(PayActivity var1) {
      this.outer = var1;
   }

   @Override
   public void onDlgClick(View v) {
      if(!this.outer.isLeadReg) {
         EventTracker.getInstance(this.outer.mActivity).track(1209, "" + this.outer.mRetCode);
         if(!this.outer.mIsFirstEntry) {
        	 //不是第一次
	         if(PaySdkContext.getSdkContext().needsReset) {
	    		PayQueryController.lastOrderId="";
		        
		        PaySdkContext.getSdkContext().needsReset=false;
		        
		        this.outer.finished(1001);
		        
		        
	         }
	         else {
	        	this.outer.finished(1003);
	         }
         } else {
            this.outer.finished(1003);
            
         }
      } else {
         this.outer.paySucc();
      }

   }
}
