package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.stats.EventTracker;

class PayActivity$7 extends BaseRequestTask {
   final PayActivity outer;
   PayActivity$7(PayActivity var1, Activity var2, String var3) {
      super(var2, var3);
      this.outer = var1;
   }

   @Override
   public void onPostExeute(BaseResponse result) {
      super.onPostExeute(result);
      if(result == null || result.getCode() != 0) {
    	  String tmp = "error";
    	  if(result != null) {
    		  tmp = "" + result.getCode();
    	  }
    	  EventTracker.getInstance(this.outer.mActivity).track(1103, "userauth#" + tmp);
        
    	  String message = result != null ? result.errorMsg : null;
    	  if(TextUtils.isEmpty(message)) {
    		  ResourceHelper.init(this.outer.mActivity);
    		  message = ResourceHelper.getString("pay_network_unconnent",new Object[0]);
    		  if(result != null) {
    			  result.errorMsg = message;
    		  }
    	  }
    	   
    	  new AlertDialogHelper(this.outer.mActivity).setMessage(message)
    	  .setPositiveListener(new PayActivity$7$1(this, result)).show();
      } else {
         Logger.info("StartTask", "userAuth()", "userAuth SUCCESS");
         UserAuthResponse response = (UserAuthResponse)result;
         int balance = 0;
         if(response.balance >= 0) {
            this.outer.setmBalance(response.balance);
            balance = response.balance;
         }

         BalanceStore.getInstance().load(this.outer.mActivity);
         BalanceStore.getInstance().setAccountId(response.accountId);
         BalanceStore.getInstance().setBalance(balance);
         this.outer.mOpenUserName = response.userName;
         if(!TextUtils.isEmpty(this.outer.mOpenUserName)) {
        	 //登陆iapppay帐号
            this.outer.LOGINNAME = this.outer.mOpenUserName;
            BalanceStore.getInstance().setLoginName(this.outer.mOpenUserName);
            this.outer.IFACTIVE = true;
         } else {
        	//没有登陆iapppay帐号
            this.outer.LOGINNAME = "";
            BalanceStore.getInstance().setLoginName("");
            this.outer.IFACTIVE = false;
         }

         BalanceStore.getInstance().save(this.outer.mActivity);
         this.outer.remotePricing(false);
      }
   }
}
