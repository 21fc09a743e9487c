/*
 * Starts and paces polling for a payment result. The constructor reads the delay between rounds
 * and the retry limit from ConfigStore. If the pricing response is not synchronous, queryPayResult
 * hands off to payReqSucc; otherwise it builds the request and a PayResultTask and posts handler
 * message 2 at once. PayResultTask and RetryQueryListener then work on remainingQueries, the
 * timing window and message 2, and the completed flag stops sendQueryRequest from sending.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayQueryRequest;

import java.util.Date;

public final class PayQueryController {
    Activity activity;
    PayActivity payActivity;
    PayQueryRequest request;
    Handler handler;
    /**
     * Milliseconds between polling rounds.
     */
    int queryDelay;
    private ConfigStore config;
    BaseRequestTask queryTask;
    /**
     * Static, so it is shared across controllers; the pay-fail and error-code dialog listeners
     * write the finished order id here.
     */
    public static String lastOrderId = "";
    public static int queryRound = 0;
    public static String lastTag = "";
    public static boolean queryEnabled = false;
    /**
     * Start of the current timing window; PayResultTask moves it up to lastQueryTime after each
     * check.
     */
    Date firstQueryTime;
    Date lastQueryTime;
    /**
     * Copied back into remainingQueries when the user asks to query again.
     */
    int maxQueryTimes;
    int remainingQueries;
    // Set once a final result was reached; further queries are no longer sent
    boolean completed;

    public PayQueryController(PayActivity activity) {
        this.completed = false;
        this.handler = new QueryHandler(this);
        this.payActivity = activity;
        this.activity = this.payActivity.mActivity;
        this.config = new ConfigStore(this.activity);

        int period;
        try {
            // A missing key gives "5", i.e. 5000 ms, but an unparseable value gives period 3, i.e.
            // 3000 ms, so the two defaults differ.
            period = Integer.parseInt(this.config.getString("query_pertime_period", "5"));
        }
        catch(Exception e) {
            period = 3;
        }

        this.queryDelay = period * 1000;

        try {
            // Both a missing key and an unparseable value end up as 3.
            this.maxQueryTimes = Integer.parseInt(this.config.getString("query_max_times", "3"));
        }
        catch(Exception e) {
            this.maxQueryTimes = 3;
        }

        this.remainingQueries = this.maxQueryTimes;
    }

    /**
     * Once completed is set, requests are dropped without notice.
     */
    void sendQueryRequest(PayQueryRequest request, BaseRequestTask task) {
        if(!this.completed) {
            PayManager.getInstance().send(this.payActivity, request, task);
        }
    }

    public final void queryPayResult(int payType, String orderId,FailMessage timeChecker, int amount) {
        boolean isSyncResp = true;
        // Without a timeChecker no timing window is started, and PayResultTask skips its
        // elapsed-time check.
        if(timeChecker != null) {
            this.firstQueryTime = new Date();
        }

        Logger.log("PayActivity", "queryPayResult()", "start query payResult");
        // The initial true is always overwritten here by syncRespFlag == 1.
        isSyncResp = this.payActivity.mPricingMessageResponse.syncRespFlag == 1;
        Logger.log("PayActivity", "queryPayResult()", "all pay type is synchronous value: isSyncResp =" + isSyncResp);
        if(isSyncResp) {
            this.request = new PayQueryRequest();
            this.request.orderId = orderId;
            Activity currentActivity = this.activity;
            ResourceHelper.init(this.activity);
            String queryingMessage = ResourceHelper.getString("pay_querying_payresult");
            this.queryTask = new PayResultTask(this, currentActivity, queryingMessage, timeChecker,orderId,payType,amount);
            // Message 2 is the same message PayResultTask posts for later rounds and removes on
            // timeout.
            this.handler.sendEmptyMessage(2);
        } else {
            this.payActivity.payReqSucc();
        }
    }
}
