package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.model.PayAccount;

/**
 * 话建短信支付(联通4/电信5)。后两个参数是调用处捕获的支付类型与PayActivity，HuajianPayHandler已持有，不再另存。
 */
final class HuajianSmsPayHandler extends HuajianPayHandler {
   HuajianSmsPayHandler(PayActivity activity, ViewGroup rootView, PayAccount account, int price, int payType, String feeId, int capturedPayType, PayActivity capturedAct) {
      super(activity, rootView, account, price, payType, feeId);
   }
}
