/*
 * Starts a fast-pay order. handler builds a PayRequest from the constructor values and sends it
 * through PayReqSender with a FastPayCallback, which reads this object's package-private fields. A
 * null feeId means a top-up by denomination, and any other feeId means a fee-code payment linked
 * to PayQueryController.lastOrderId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayRequest;

public class HanXinHandler {

	PayActivity		activity;
	String			desc;
	private String	transId;
	String			feeId;
	int				price;
	String			bindID	= "";
	/**
	 * This flag is static, so every handler shares it; each call to handler overwrites it with the
	 * kind of the latest request.
	 */
	public static boolean isCharge	= false;
	public HanXinHandler(PayActivity activity, String desc, String transId, String feeId, int price, int chargeAmount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
		// chargeAmount is written onto the activity and is not kept in this object.
		activity.chargeAmount = chargeAmount;
	}

	public void handler() {
		Logger.log("HanXinHandler", "handler()", "Entry Hanxin");
		PayRequest payrequst = new PayRequest();
		if(feeId==null){
			isCharge = true;
			payrequst.transId = transId;
			payrequst.denomination = price;
		}else{	
			payrequst.transId = transId;
			payrequst.feeId = feeId;
			payrequst.oldPayTransId = PayQueryController.lastOrderId;
			isCharge = false;
		}
		payrequst.fee = price;
		payrequst.orderDesc = desc;
		// Every request from this class uses payAccount 21.
		payrequst.payAccount = 21;

		PayReqSender payreq = new PayReqSender();
		payreq.send(activity, payrequst, new FastPayCallback(this));
	}

	/**
	 * FastPayCallback calls this with two nulls after it starts FastPay.
	 */
	public void onAfterHandler(String orderId, String userId) {

	}
}
