package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.stats.EventTracker;

/**
 * 支付按钮：校验卡号、卡密和面额后下单
 */
class PayClickListener implements View.OnClickListener {
	final SzfCardPayHandler handler;

	PayClickListener(SzfCardPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View view) {
		EventTracker.getInstance(handler.getActivity().mActivity).track(1602);
		String cardNum = EditTextHelper.getText(handler.cardNumInput);
		String cardPwd = EditTextHelper.getText(handler.cardPwdInput);
		if (TextUtils.isEmpty(cardNum)) {
			Toast.makeText(handler.getActivity().mActivity, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(cardPwd)) {
			Toast.makeText(handler.getActivity().mActivity, "请输入卡密码", Toast.LENGTH_SHORT).show();
			return;
		}
		int amount = Integer.parseInt((String) handler.amounts.get(handler.selectedIndex));
		if (amount != handler.order.price) {
			if (!SzfCardPayHandler.checkDeno(handler, amount)) {
				return;
			}
			if (!handler.feeEnabled) {
				Toast.makeText(handler.getActivity().mActivity, "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		handler.order.cardNo = cardNum;
		handler.order.cardPwd = DesProxy.encrypt(cardPwd, handler.getActivity().RANDOM_KEY);
		handler.order.cardType = handler.cardTypeId;
		handler.order.amount = amount;
		SzfCardPayHandler.startPay(handler);
	}
}
