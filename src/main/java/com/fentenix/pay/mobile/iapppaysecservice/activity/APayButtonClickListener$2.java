package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.model.PayAccount;

/**
 * 话建短信支付(联通4/电信5)。后两个参数是调用处捕获的支付类型与PayActivity，HuajianPayHandler已持有，不再另存。
 */
final class APayButtonClickListener$2 extends HuajianPayHandler {
   APayButtonClickListener$2(PayActivity var1, ViewGroup var2, PayAccount var3, int var4, int var5, String var6, int var7, PayActivity var8) {
      super(var1, var2, var3, var4, var5, var6);
   }
}
