package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeInfoResponse;
import com.fentenix.pay.stats.EventTracker;

class PricingTask extends BaseRequestTask {
   final PayActivity act;
   final boolean isInitSend;
   PricingTask(PayActivity act, Activity activity, String msg, boolean isInitSend) {
      super(activity, msg);
      this.act = act;
      this.isInitSend = isInitSend;
      
   }

   @Override
   public void onPostExeute(BaseResponse result) {
      super.onPostExeute(result);
      if(result == null || result.getCode() != 0) {
		  String tmp = "error";
		  if(result != null) {
			  tmp = "" + result.getCode();
		  }
		  EventTracker.getInstance(this.act.mActivity).track(1103, "pricing#" + tmp);
        
		  String message = result != null ? result.errorMsg : null;
		  if(TextUtils.isEmpty(message)) {
			  ResourceHelper.init(this.act.mActivity);
			  message = ResourceHelper.getString("pay_network_unconnent");
			  if(result != null) {
				  result.errorMsg = message;
			  }
		  }
		  new AlertDialogHelper(this.act.mActivity).setMessage(message)
		  .setPositiveListener(new PricingFailListener(this)).show();
      } else {
         Logger.info("PayActivity", "remotePricing()", "pricing SUCCESS");
         this.act.mPricingMessageResponse = (ChargeInfoResponse)result;
         String transId = this.act.mPricingMessageResponse.getTransId();
         String appRespKey = this.act.mPricingMessageResponse.getAppRespKey();
         String 	appModKey = this.act.mPricingMessageResponse.getAppModKey();
         if(!TextUtils.isEmpty(appRespKey)) {
            String key = DesProxy.b(appRespKey, this.act.RANDOM_KEY);
            this.act.mTmpHelper.putString("AppRespKey", key);
         }

         if(!TextUtils.isEmpty(appModKey)) {
            String Key = DesProxy.b(appModKey, this.act.RANDOM_KEY);
            this.act.mTmpHelper.putString("AppModKey", Key);
         }

         if(transId != null && !"".equals(transId)) {
            String spKey = this.act.WaresId + "|" + this.act.ChargePoint;
            this.act.mHelper.putBoolean(spKey, true);
            if(this.act.isInitRecord) {
               this.act.isInitRecord = false;
               EventTracker.getInstance(this.act.mActivity).track(1201, this.act.acid);
            }

            this.act.showMainDialog();
         } else {
            Logger.info("PayActivity", "remotePricing()", "prcing success and No Pay");
            String localFeeUserNameKey = this.act.mOpenUserName + "|" + this.act.WaresId + "|" + this.act.ChargePoint;
            this.act.mFeeType = this.act.mPricingMessageResponse.getFeeType();
            this.act.mFreeUseCount = this.act.mPricingMessageResponse.getFreeuseCount() + 1;
            this.act.mEndTime = this.act.mPricingMessageResponse.getEndTime();
            String localFeeValue = this.act.mPricingMessageResponse.getFeeType() + "|" + this.act.mPricingMessageResponse.getFreeuseCount() + "|" + this.act.mPricingMessageResponse.getEndTime() + "|0|" + AmountFormatter.currentHour();
            this.act.isValidLocalFeeUserName();
            this.act.mLocalFeeHelper.putString(localFeeUserNameKey, localFeeValue);
            if(!this.act.mLocalFeeHelper.getBoolean("tip")) {
               this.act.mActivity.showDialog(1001);
            } else {
               this.act.finished(1001);
            }
         }
      }
   }
}
