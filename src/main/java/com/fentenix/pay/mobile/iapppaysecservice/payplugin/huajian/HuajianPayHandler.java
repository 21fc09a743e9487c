package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.request.PayRequest;

/**
 * 短信支付（支付方式4 联通、5 电信）：按价格选通道，下单后把通道号和订单号发到计费短信号码，再查询支付结果
 */
public class HuajianPayHandler {
	public BaseTab baseTab;

	protected final PayActivity activity;

	protected final View rootView;

	protected final PayAccount account;

	protected final int price;

	protected final int payType;

	protected final String feeId;

	public HuajianPayHandler(PayActivity activity, View rootView, PayAccount account, int price, int payType,
			String feeId) {
		this.activity = activity;
		this.rootView = rootView;
		this.account = account;
		this.price = price;
		this.payType = payType;
		this.feeId = feeId;
	}

	public void handler() {
		final PayConfigHelper helper = PayConfigHelper.getInstance(activity.mActivity);
		final PayConfigHelper.ChannelInfo channel = helper.getPayChannel(price, payType);
		final FailMessage fail = payType == 4 ? helper.getUnicomFailDialog(activity.mActivity)
				: helper.getTelecomFailDialog(activity.mActivity);
		if (channel == null) {
			Logger.log("HuajianPayHandler", "handler()", "no channel for price " + price);
			ResourceHelper.init(activity.mActivity);
			Toast.makeText(activity.mActivity, ResourceHelper.getString("pay_no_tip"), Toast.LENGTH_SHORT).show();
			return;
		}
		PayRequest request = new PayRequest();
		request.payAccount = payType;
		request.fee = price;
		request.feeId = feeId;
		request.transId = activity.mPricingMessageResponse.getTransId();
		request.oldPayTransId = PayQueryController.lastOrderId;
		request.orderDesc = channel.channelName;
		new PayReqSender().send(activity, request, new PaymentCallback() {
			@Override
			public void PCallBack(Object obj) {
				PayResponse response = (PayResponse) obj;
				PayQueryController.lastOrderId = response.orderId;
				SmsManager.getDefault().sendTextMessage(helper.getSendSmsNumber(), null,
						channel.channelId + response.orderId, null, null);
				query(response.orderId, fail);
			}
		});
	}

	/**
	 * 查询支付结果；充值(APhoneChargeHandler)改为查询充值结果
	 */
	protected void query(String orderId, FailMessage fail) {
		new PayQueryController(activity).queryPayResult(payType, orderId, fail, 0);
	}
}
