/*
 * Request task whose result handler completes user authentication for the pay activity. A failure,
 * meaning a null result or a non-zero code, logs event 1103 and shows an alert with the server
 * message or a network-error string, whose button is wired to UserAuthFailListener. On success,
 * the balance, account id and login name are copied into BalanceStore and the activity's login
 * state is set. The store is then saved, and pricing starts with remotePricing(false).
 */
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

class UserAuthTask extends BaseRequestTask {
   final PayActivity act;
   UserAuthTask(PayActivity act, Activity activity, String msg) {
      super(activity, msg);
      this.act = act;
   }

   @Override
   public void onPostExeute(BaseResponse result) {
      super.onPostExeute(result);
      if(result == null || result.getCode() != 0) {
    	  // The tracked detail is "userauth#" plus the code, for example userauth#5 for code 5, or
    	  // userauth#error when there is no result.
    	  String tmp = "error";
    	  if(result != null) {
    		  tmp = "" + result.getCode();
    	  }
    	  EventTracker.getInstance(this.act.mActivity).track(1103, "userauth#" + tmp);
        
    	  String message = result != null ? result.errorMsg : null;
    	  if(TextUtils.isEmpty(message)) {
    		  // The resource helper is initialized before the fallback string is looked up; that
    		  // text is written back into the result whenever a result exists.
    		  ResourceHelper.init(this.act.mActivity);
    		  message = ResourceHelper.getString("pay_network_unconnent");
    		  if(result != null) {
    			  result.errorMsg = message;
    		  }
    	  }
    	   
    	  new AlertDialogHelper(this.act.mActivity).setMessage(message)
    	  .setPositiveListener(new UserAuthFailListener(this, result)).show();
      } else {
         Logger.info("StartTask", "userAuth()", "userAuth SUCCESS");
         // The cast relies on a successful result being a UserAuthResponse.
         UserAuthResponse response = (UserAuthResponse)result;
         int balance = 0;
         // A negative balance leaves the activity's balance unchanged, and 0 is stored instead.
         if(response.balance >= 0) {
            this.act.setmBalance(response.balance);
            balance = response.balance;
         }

         // The store is loaded, then updated, then saved, in that order.
         BalanceStore.getInstance().load(this.act.mActivity);
         BalanceStore.getInstance().setAccountId(response.accountId);
         BalanceStore.getInstance().setBalance(balance);
         this.act.mOpenUserName = response.userName;
         // An empty user name clears the login name and marks the account inactive, which makes
         // HanXinPayStarter ask the user to log in.
         if(!TextUtils.isEmpty(this.act.mOpenUserName)) {
        	 //登陆iapppay帐号
            this.act.LOGINNAME = this.act.mOpenUserName;
            BalanceStore.getInstance().setLoginName(this.act.mOpenUserName);
            this.act.IFACTIVE = true;
         } else {
        	//没有登陆iapppay帐号
            this.act.LOGINNAME = "";
            BalanceStore.getInstance().setLoginName("");
            this.act.IFACTIVE = false;
         }

         BalanceStore.getInstance().save(this.act.mActivity);
         this.act.remotePricing(false);
      }
   }
}
