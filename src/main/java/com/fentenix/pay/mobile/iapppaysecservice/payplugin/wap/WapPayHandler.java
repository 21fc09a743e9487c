package com.fentenix.pay.mobile.iapppaysecservice.payplugin.wap;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf.SzfCardPayHandler;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.PayInfo;

/**
 * 支付方式18：高阳充值卡（同 SzfCardPayHandler，读取 gaoyang_* 配置）
 */
public final class WapPayHandler extends SzfCardPayHandler {
	public WapPayHandler(BaseTab baseTab, String title, PayAccount account, PayInfo info, View view) {
		super(baseTab, title, account, info, view);
	}
}
