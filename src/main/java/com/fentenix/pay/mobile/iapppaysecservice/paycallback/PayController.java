/*
 * Sets up polling for an order's payment result. The constructor reads the poll period and the
 * maximum poll count from ConfigStore. startQuery builds the query request and its
 * ChargeResultTask, then posts message 1 to the QueryHandler. Requests go out through sendQuery,
 * which stops sending once markQueryDone has set queryDone.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.request.PayQueryRequest;

import java.util.Date;

public final class PayController
{
	PayQueryRequest orderRequest;
	BaseRequestTask queryTask;

	Activity activity;
	PayActivity payActivity;
	private ConfigStore config;
	int maxQueryTimes;
	int remainingQueryTimes;
	boolean queryDone = false;
	int delayMillis;
	Handler handler;
	
	Date startDate;
	Date endDate;

	public PayController(PayActivity activity)
	{
		this.handler = new QueryHandler(this);
		this.payActivity = activity;
		this.activity = this.payActivity.mActivity;
		config = new ConfigStore(this.activity);
		int d;
		try {
			// The period is read in seconds: the default "5" gives 5000 ms, while an unparsable
			// value falls back to 3 s, not to the 5 s default.
			d = Integer.parseInt(config.getString("query_pertime_period", "5"));
		} catch(Exception e){
			d = 3;
		}
		this.delayMillis = (d * 1000);
		
		try {
			maxQueryTimes = Integer.parseInt(config.getString("query_max_times", "3"));
		} catch(Exception e){
			maxQueryTimes = 3;
		}
		
		
		remainingQueryTimes = maxQueryTimes;
	}

	// Sends the query request only while no final result has been received
	static void sendQuery(PayController controller, PayQueryRequest request, BaseRequestTask task)
	{
		if (!controller.queryDone) {
			PayManager.getInstance().send(controller.payActivity, request, task);
		}
	}

	/**
	 * Always returns true. No code here clears queryDone again, including startQuery, so every
	 * later sendQuery call on this controller sends nothing.
	 */
	static boolean markQueryDone(PayController controller)
	{
		controller.queryDone = true;
		return true;
	}
	
	public final void startQuery(int type,String orderId,FailMessage fail,ICallBack callBack){
		if(fail != null)
		{
			startDate = new Date();
		}
		orderRequest = new PayQueryRequest();
		orderRequest.setOrderId(orderId);
		
        ResourceHelper.init(activity);
    	String message = ResourceHelper.getString("pay_card_charging");
		queryTask = new ChargeResultTask(this, activity, message,callBack,fail,type);
		// orderRequest and queryTask are assigned before message 1 is posted, so the handler sees
		// the request for this order; startDate is set only when a FailMessage was given.
		handler.sendEmptyMessage(1);
	}

}
