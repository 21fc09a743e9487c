package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.mobile.request.PayRequest;
import com.fentenix.pay.mobile.request.BalancePayRequest;
import com.fentenix.pay.mobile.response.BaseResponse;

import org.json.JSONObject;

/**
 * 下单请求：发送订单并把结果交给调用者；记住请求以便重发
 */
public class PayReqSender {
	public static final int RET_SUCCESS = 0;

	public static final int RET_FAIL = -1;

	/**
	 * 余额支付（BalancePayRequest）结果
	 */
	public interface ICallback {
		public void OnCallBack(int retCode);
	}

	/**
	 * 卡类充值（PayInfo）结果
	 */
	public interface SendCallback {
		public void sendResult(PayInfo info, JSONObject resultJson, int errCode);
	}

	PayActivity payActivity;

	private PayRequest payRequest;

	private PaymentCallback payListener;

	private ICallback orderCallback;

	private SendCallback sendCallback;

	private PayInfo payInfo;

	private static String getMessage(PayActivity act, String key) {
		ResourceHelper.init(act.mActivity);
		return ResourceHelper.getString(key);
	}

	public void send(PayActivity act, PayRequest request, PaymentCallback listener) {
		this.payActivity = act;
		this.payRequest = request;
		this.payListener = listener;
		PayManager.getInstance().send(act, request,
				new PayResponseCallback(this, act.mActivity, getMessage(act, "pay_paying_confirm"), listener, act));
	}

	public void send(PayActivity act, PayInfo info, PaymentCallback listener) {
		this.payActivity = act;
		this.payInfo = info;
		this.payListener = listener;
		PayManager.getInstance().send(act, info,
				new PayResultCallback(this, act.mActivity, getMessage(act, "pay_paying_confirm"), listener, act));
	}

	public void send(PayActivity act, final PayInfo info, final SendCallback callback) {
		this.payActivity = act;
		this.payInfo = info;
		this.sendCallback = callback;
		PayManager.getInstance().send(act, info,
				new PayResultCallback(this, act.mActivity, getMessage(act, "pay_paying_confirm"), new PaymentCallback() {
					@Override
					public void PCallBack(Object response) {
						BaseResponse resp = (BaseResponse) response;
						callback.sendResult(info, resp.body, resp.getRetCode());
					}
				}, act));
	}

	public void send(PayActivity act, BalancePayRequest request, final ICallback callback) {
		this.payActivity = act;
		this.orderCallback = callback;
		PayManager.getInstance().send(act, request,
				new OrderResponseCallback(this, act.mActivity, getMessage(act, "pay_paying_confirm"), new PaymentCallback() {
					@Override
					public void PCallBack(Object response) {
						callback.OnCallBack(RET_SUCCESS);
					}
				}, act));
	}

	/**
	 * 重发上一次的下单请求（PayRequest）
	 */
	void resend() {
		if (payRequest != null) {
			send(payActivity, payRequest, payListener);
		}
	}

	/**
	 * 下单失败且用户已确认
	 */
	void notifyFail() {
		if (orderCallback != null) {
			orderCallback.OnCallBack(RET_FAIL);
		}
		if (sendCallback != null) {
			sendCallback.sendResult(payInfo, null, RET_FAIL);
		}
	}
}
