/*
 * ICallBack for pay type 21 that runs after the charge rate dialog and needs an active login;
 * without one, it shows a toast asking the user to log in for account safety and starts the login
 * flow.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.HanXinHandler;

final class HanXinPayStarter implements ICallBack {
   final PayActivity act;
   final BaseTab baseTab;

   HanXinPayStarter(PayActivity act, BaseTab baseTab) {
      this.act = act;
      this.baseTab = baseTab;
      
   }

   @Override
   public final void onCallBack() {
	   if(!act.IFACTIVE)
		{
		   Toast.makeText(act.mActivity, "为了您的账户安全,请先登录", Toast.LENGTH_SHORT).show();
		   act.payActivityLogin();
		}
		else
		{
		   // The title is the ware name, a space, then the charge point name; the amount is the
		   // tab activity's final price.
		   final String title = act.mPricingMessageResponse.getWaresName() + " " + act.mPricingMessageResponse.getChargePointName();
		   HanXinHandler baseHander = new HanXinPayHandler(this, act, title,
	  		   		act.mPricingMessageResponse.getTransId(), act.mFeeinfoSchema.getFeeId(), this.baseTab.mAct.mFinalPrice, 0);
	  		   
		   	baseHander.handler();
		}
   }
}
