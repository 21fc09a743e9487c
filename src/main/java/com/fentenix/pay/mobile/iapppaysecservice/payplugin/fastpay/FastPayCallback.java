/*
 * Turns a pay response into a FastPay launch: it stores the transaction id on the activity, then
 * builds a FastPayRequest from the handler's fields and the stored fast-pay settings. It then
 * starts the FastPay activity for a result and finally calls the handler's onAfterHandler.
 * HanXinHandler.handler passes an instance of this class to PayReqSender.send.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

final class FastPayCallback implements PaymentCallback {

	final HanXinHandler	handler;

	FastPayCallback(HanXinHandler handler){
		this.handler = handler;
	}

	@Override
	public final void PCallBack(Object infoObj) {
		// The cast requires infoObj to be a PayResponse; any other type throws ClassCastException.
		final PayResponse info = (PayResponse) infoObj;
		Utils.setPackageName(handler.activity.mActivity.getPackageName());
		UPOMP.init();

		handler.activity.keyPayID = info.transId;
		String xml = "xml=" + info.transId;
		// 请求必须参数
		// 接入侧登录用户的ID，为空时使用测试账号1000073
		String userid = handler.activity.LOGINNAME;
		if (TextUtils.isEmpty(userid)) {
			userid = "1000073";
		}

		// fast_pay_cpid must hold an integer, or Integer.valueOf throws NumberFormatException
		// before any request is built.
		int cpid = Integer.valueOf(handler.activity.mHelper.getString("fast_pay_cpid", ""));
		String key = handler.activity.mHelper.getString("fast_pay_key", "");

		String notifyUrl = handler.activity.mHelper.getString("fast_pay_url", "");

		String cporderid = info.transId;
		String cpprivate = handler.activity.cpPrivateInfo;// cpprivate
		String sign = handler.activity.signValue;// sign签名

		FastPayRequest fpr = new FastPayRequest();
		fpr.addParam("cpid", cpid);
		fpr.addParam("userid", userid);
		fpr.addParam("amount", handler.price);
		// 计费点描述
		fpr.addParam("waresdesc", handler.desc);
		// Copies the activity's bind id into the handler and replaces null or empty with "", so
		// the request param and the bundle carry the same value.
		handler.bindID = handler.activity.fastpay_bindID;
		if (TextUtils.isEmpty(handler.bindID))
			handler.bindID = "";
		fpr.addParam("bindid", handler.bindID);
		fpr.addParam("cporderid", cporderid);
		fpr.addParam("notifyurl", notifyUrl);
		fpr.addParam("cpprivate", cpprivate);
		fpr.addParam("sign", sign);
		// 生成请求的报文
		String mparamurl = fpr.genSignedUrlParamString(key);
		Bundle bundle = new Bundle();
		bundle.putString("bindid", handler.bindID);
		bundle.putString("mparamurl", mparamurl);
		// 跳转到FastPay
		Intent intent = new Intent(handler.activity.mActivity, FastPay.class);

		intent.putExtras(bundle);
		// A null feeId marks a top-up, started with request code 1002. Otherwise the fee payment
		// saves its transaction id on the activity and uses 1001.
		if (handler.feeId == null){
			handler.activity.mActivity.startActivityForResult(intent, 1002);
		} else {
			// 记录一键支付的交易号
			handler.activity.fastPayTransId = info.transId;
			handler.activity.mActivity.startActivityForResult(intent, 1001);
		}

		handler.onAfterHandler(null, null);
	}

}
