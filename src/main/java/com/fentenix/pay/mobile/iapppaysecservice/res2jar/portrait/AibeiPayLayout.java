package com.fentenix.pay.mobile.iapppaysecservice.res2jar.portrait;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;

/**
 * 余额支付（类型 7）的按钮：支付方式按钮，第二行文字（id account）显示余额
 */
public final class AibeiPayLayout {

	public static View createAibeiPayView(Activity activity) {
		View view = PayButtonLayout.createPayButtonView(activity);
		ResourceHelper.init(activity);
		View text = view.findViewById(ResourceHelper.getId("pay_btn_text"));
		((ViewGroup) text.getParent()).getChildAt(1).setId(ResourceHelper.getId("account"));
		return view;
	}
}
