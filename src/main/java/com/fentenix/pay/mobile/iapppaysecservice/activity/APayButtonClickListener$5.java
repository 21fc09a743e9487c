package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.HanXinHandler;

final class APayButtonClickListener$5 implements ICallBack {
   final PayActivity act;
   final BaseTab baseTab;

   APayButtonClickListener$5(PayActivity var1, BaseTab var2) {
      this.act = var1;
      this.baseTab = var2;
      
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
		   final String title = act.mPricingMessageResponse.getWaresName() + " " + act.mPricingMessageResponse.getChargePointName();
		   HanXinHandler baseHander = new APayButtonClickListener$5$1(this, act, title,
	  		   		act.mPricingMessageResponse.getTransId(), act.mFeeinfoSchema.getFeeId(), this.baseTab.mAct.mFinalPrice, 0);
	  		   
		   	baseHander.handler();
		}
   }
}
