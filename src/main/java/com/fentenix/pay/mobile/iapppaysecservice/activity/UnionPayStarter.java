package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.base.BasePayHandler;

final class UnionPayStarter implements ICallBack {
   final PayActivity act;
   final BaseTab baseTab;

   UnionPayStarter(PayActivity act, BaseTab baseTab) {
      this.act = act;
      this.baseTab = baseTab;
   }

   @Override
   public final void onCallBack() {
      String title = act.mPricingMessageResponse.getWaresName() + " " + act.mPricingMessageResponse.getChargePointName();
      new BasePayHandler(act, title, act.mPricingMessageResponse.getTransId(), act.mFeeinfoSchema.getFeeId(),
            act.mFinalPrice, 0) {
         @Override
         public void onAfterHandler(String tradeid, String paychanelid) {
            // 银联插件的结果在onActivityResult(699)中处理，订单号用于查询
            if (!TextUtils.isEmpty(tradeid)) {
               act.hanxinPayTransId = tradeid;
            }
         }
      }.handler();
   }
}
