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

class PayActivity$8 extends BaseRequestTask {
   final PayActivity outer;
   final boolean isInitSend;
   PayActivity$8(PayActivity var1, Activity var2, String var3, boolean var4) {
      super(var2, var3);
      this.outer = var1;
      this.isInitSend = var4;
      
   }

   @Override
   public void onPostExeute(BaseResponse result) {
      super.onPostExeute(result);
      if(result == null || result.getCode() != 0) {
		  String tmp = "error";
		  if(result != null) {
			  tmp = "" + result.getCode();
		  }
		  EventTracker.getInstance(this.outer.mActivity).track(1103, "pricing#" + tmp);
        
		  String message = result != null ? result.errorMsg : null;
		  if(TextUtils.isEmpty(message)) {
			  ResourceHelper.init(this.outer.mActivity);
			  message = ResourceHelper.getString("pay_network_unconnent",new Object[0]);
			  if(result != null) {
				  result.errorMsg = message;
			  }
		  }
		  new AlertDialogHelper(this.outer.mActivity).setMessage(message)
		  .setPositiveListener(new PayActivity$8$1(this)).show();
      } else {
         Logger.info("PayActivity", "remotePricing()", "pricing SUCCESS");
         this.outer.mPricingMessageResponse = (ChargeInfoResponse)result;
         String transId = this.outer.mPricingMessageResponse.getTransId();
         String appRespKey = this.outer.mPricingMessageResponse.getAppRespKey();
         String 	appModKey = this.outer.mPricingMessageResponse.getAppModKey();
         if(!TextUtils.isEmpty(appRespKey)) {
            String key = DesProxy.b(appRespKey, this.outer.RANDOM_KEY);
            this.outer.mTmpHelper.putString("AppRespKey", key);
         }

         if(!TextUtils.isEmpty(appModKey)) {
            String Key = DesProxy.b(appModKey, this.outer.RANDOM_KEY);
            this.outer.mTmpHelper.putString("AppModKey", Key);
         }

         if(transId != null && !"".equals(transId)) {
            String spKey = this.outer.WaresId + "|" + this.outer.ChargePoint;
            this.outer.mHelper.putBoolean(spKey, true);
            if(this.outer.isInitRecord) {
               this.outer.isInitRecord = false;
               EventTracker.getInstance(this.outer.mActivity).track(1201, this.outer.acid);
            }

            this.outer.showMainDialog();
         } else {
            Logger.info("PayActivity", "remotePricing()", "prcing success and No Pay");
            String localFeeUserNameKey = this.outer.mOpenUserName + "|" + this.outer.WaresId + "|" + this.outer.ChargePoint;
            this.outer.mFeeType = this.outer.mPricingMessageResponse.getFeeType();
            this.outer.mFreeUseCount = this.outer.mPricingMessageResponse.getFreeuseCount() + 1;
            this.outer.mEndTime = this.outer.mPricingMessageResponse.getEndTime();
            String localFeeValue = this.outer.mPricingMessageResponse.getFeeType() + "|" + this.outer.mPricingMessageResponse.getFreeuseCount() + "|" + this.outer.mPricingMessageResponse.getEndTime() + "|0|" + AmountFormatter.currentHour();
            this.outer.isValidLocalFeeUserName();
            this.outer.mLocalFeeHelper.putString(localFeeUserNameKey, localFeeValue);
            if(!this.outer.mLocalFeeHelper.getBoolean("tip")) {
               this.outer.mActivity.showDialog(1001);
            } else {
               this.outer.finished(1001);
            }
         }
      }
   }
}
