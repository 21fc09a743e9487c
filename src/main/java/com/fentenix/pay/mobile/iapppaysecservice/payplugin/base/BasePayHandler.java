package com.fentenix.pay.mobile.iapppaysecservice.payplugin.base;

import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayChargeInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.request.PayRequest;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 第三方支付：先向计费服务器下单，再交给支付宝（1）、财付通（9）或银联插件（13）。
 * 第三方未完成（不可用、失败）时 onAfterHandler(订单号, 错误码)；支付宝的结果由 PayActivity 收到 Message(what=2) 后处理，
 * 银联插件的结果在 PayActivity.onActivityResult(699) 中处理
 */
public abstract class BasePayHandler {
	private static final int PAY_ALIPAY = 1;
	private static final int PAY_TENPAY = 9;
	private static final int PAY_UNIONPAY = 13;

	// 财付通应用
	private static final String TENPAY_PACKAGE = "com.tenpay.android.service";
	// 银联插件的界面
	private static final String UPOMP_ACTIVITY = "com.unionpay.upomp.bypay.activity.SplashActivity";

	protected final PayActivity activity;

	private final PayRequest request;

	private AlipayChargeInfo alipayInfo;

	public BasePayHandler(PayActivity activity, AlipayChargeInfo info, boolean isCharge, int amount, String transId,
			String feeId) {
		this.activity = activity;
		this.alipayInfo = info;
		this.request = newRequest(PAY_ALIPAY, info.title + " " + info.description, transId, isCharge ? null : feeId,
				amount);
	}

	public BasePayHandler(PayActivity activity, PayRequest request) {
		this.activity = activity;
		this.request = request;
	}

	public BasePayHandler(PayActivity activity, String subject, String transId, String feeId, int amount, int price) {
		this.activity = activity;
		this.request = newRequest(PAY_UNIONPAY, subject, transId, feeId, amount);
		activity.chargeAmount = price;
	}

	private static PayRequest newRequest(int payAccount, String desc, String transId, String feeId, int amount) {
		PayRequest req = new PayRequest();
		req.payAccount = payAccount;
		req.transId = transId;
		req.fee = amount;
		req.orderDesc = desc;
		if (feeId == null) {
			// 充值
			req.denomination = amount;
		} else {
			req.feeId = feeId;
			req.oldPayTransId = PayQueryController.lastOrderId;
		}
		return req;
	}

	/**
	 * 第三方支付未完成时回调（订单号, 错误码）；(null, null) 表示已完成
	 */
	public abstract void onAfterHandler(String tradeId, String payChannelId);

	public void handler() {
		Logger.log("BasePayHandler", "handler()", "payAccount " + request.payAccount);
		new PayReqSender().send(activity, request, new PaymentCallback() {
			@Override
			public void PCallBack(Object obj) {
				PayResponse response = (PayResponse) obj;
				PayQueryController.lastTag = response.orderId;
				if (request.payAccount == PAY_ALIPAY) {
					alipay(response.orderId);
				} else if (request.payAccount == PAY_TENPAY) {
					tenpay(response.orderId);
				} else {
					unionpay(response.orderId);
				}
			}
		});
	}

	private void alipay(String orderId) {
		PayConfigHelper helper = PayConfigHelper.getInstance(activity.mActivity);
		PayConfigHelper.AliPayConfig config = helper.getAliPayConfig();
		String content = "partner=\"" + config.partner + "\"&seller=\"" + config.seller + "\"&out_trade_no=\""
				+ orderId + "\"&subject=\"" + alipayInfo.title + "\"&body=\"" + alipayInfo.description
				+ "\"&total_fee=\"" + alipayInfo.amount.trim() + "\"&notify_url=\"" + helper.getAliPayCallBack()
				+ "\"";
		String orderInfo;
		try {
			orderInfo = content + "&sign=\"" + java.net.URLEncoder.encode(sign(content, config.rsaPrivate), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			Logger.log("BasePayHandler", "alipay()", "sign failed " + e);
			onAfterHandler(orderId, "9999");
			return;
		}
		if (!new AlipayHelper().pay(orderInfo, activity.mHandler, activity.mActivity)) {
			Toast.makeText(activity.mActivity, "支付宝不可用", Toast.LENGTH_SHORT).show();
			onAfterHandler(orderId, "9999");
		}
	}

	private void tenpay(String orderId) {
		Intent intent = activity.mActivity.getPackageManager().getLaunchIntentForPackage(TENPAY_PACKAGE);
		if (intent == null) {
			Toast.makeText(activity.mActivity, "财付通不可用", Toast.LENGTH_SHORT).show();
			onAfterHandler(orderId, "9999");
			return;
		}
		intent.putExtra("token_id", orderId);
		intent.putExtra("bargainor_id", PayConfigHelper.getInstance(activity.mActivity).getTenPayBargainorId());
		activity.mActivity.startActivity(intent);
		// 财付通不回传结果：订单保留待查询
		onAfterHandler(orderId, TENPAY_PACKAGE);
	}

	private void unionpay(String orderId) {
		Utils.setPackageName(activity.mActivity.getPackageName());
		UPOMP.init();
		onAfterHandler(orderId, "");
		Intent intent = new Intent();
		intent.setClassName(activity.mActivity, UPOMP_ACTIVITY);
		intent.putExtra("xml", orderId);
		try {
			activity.mActivity.startActivityForResult(intent, request.feeId == null ? 599 : 699);
		} catch (Exception e) {
			Toast.makeText(activity.mActivity, "银联插件不可用", Toast.LENGTH_SHORT).show();
		}
	}

	private static String sign(String content, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
