/*
 * Handles the response to one payment result query and chooses the next step: poll again, finish
 * with a balance update, or stop with a dialog. It shares state with PayQueryController.
 * remainingQueries is the retry budget, firstQueryTime and lastQueryTime form the timing window,
 * handler message 2 starts the next round, and completed stops sending. Each final dialog gets a
 * listener holding this task, which reads its payType and orderId and may close its progress
 * dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeResponse;
import com.fentenix.pay.stats.EventTracker;

import java.util.Date;

final class PayResultTask extends BaseRequestTask {
	
	final PayQueryController controller;
    final FailMessage timeChecker;
    final String orderId;
    final int payType;
    /**
     * Added to the stored balance on success, and only when greater than 0.
     */
    final int amount;
    PayResultTask(PayQueryController controller, Activity activity, String message,FailMessage timeChecker,String orderId,int payType,int amount) {
        super(activity, message);
        this.controller = controller;
        this.timeChecker = timeChecker;
        this.orderId=orderId;
        this.payType=payType;
        this.amount=amount;
       
    }

    @Override
    public final void onPostExeute(BaseResponse response) {
    	 
        // The response must be non-null, since getRetCode is called on it first; a retCode of 0
        // must carry a ChargeResponse.
        if(response.getRetCode() == 0) {
            ChargeResponse qr=(ChargeResponse) response;
            int status = qr.status;
            Logger.log("PayActivity", "queryPayResult()", "query pay result: " + status + "(0:success  1:fail 99:Continue)");
            // Whatever the log text says, status 0 keeps polling: the optional elapsed-time check
            // runs first, then the retry budget.
            if(status == 0) {
                if(this.timeChecker != null) {
                    this.controller.lastQueryTime = new Date();
                    int checkResult = this.timeChecker.checkTime(this.controller.firstQueryTime, this.controller.lastQueryTime);
                    // Moving the window start up to this response makes the next check cover only
                    // the latest interval.
                    this.controller.firstQueryTime = this.controller.lastQueryTime;
                    // A check result of 1 ends polling: queued message 2 is removed and completed
                    // is set, so sendQueryRequest sends nothing more.
                    if(1 == checkResult) {
                    	controller.handler.removeMessages(2);
                        controller.completed = true;

                        dismissPD();
                        ResourceHelper.init(this.controller.activity);
                        String timeOutMsg = ResourceHelper.getString("outtimes_4_pay");
                        AlertDialogHelper  helper = new AlertDialogHelper(this.controller.activity);
                        helper.setMessage(timeOutMsg).setPositiveListener(new PayFailClickListener(this)).show();
                        return;
                    }
                }
                // Each retry costs one unit; with remainingQueries at 3, three such responses post
                // message 2 after queryDelay and the fourth shows the time-out dialog.
                if(controller.remainingQueries > 0) {
                    controller.remainingQueries--;
                    controller.handler.sendEmptyMessageDelayed(2, controller.queryDelay);
                } else {
                    AlertDialogHelper dialogBuilder = new AlertDialogHelper(controller.activity);
                    ResourceHelper.init(controller.activity);
                    // RetryQueryListener restarts the budget; QueryCancelListener only closes the
                    // progress dialog.
                    dialogBuilder.setMessage(ResourceHelper.getString("pay_query_payresult_time_out")).setPositiveListener(new RetryQueryListener(this)).setNegativeListener(new QueryCancelListener(this)).show();
                    return;
                }
            } else if(status == 1) {
				if (payType == 4 || payType == 5) {
					EventTracker.getInstance(controller.activity).track(
							1514, "0");
				} else if (payType == 2 || payType == 11) {
					EventTracker.getInstance(controller.activity).track(
							1608, "0");
				} else if (payType == 8) {
					EventTracker.getInstance(controller.activity).track(
							1708, "0");
				}

            	// The amount is added to the stored balance, e.g. a stored 100 and amount 30 give
            	// 130, which is saved and copied to mBalance.
            	if (amount > 0) {
					BalanceStore.getInstance().load(this.controller.activity);
					int balance =BalanceStore.getInstance().getBalance()+amount;
            		BalanceStore.getInstance().setBalance(balance);
					BalanceStore.getInstance().save(this.controller.activity);
					this.controller.payActivity.mBalance = balance;
				}
				dismissPD();
				this.controller.payActivity.leadReg();
            } else {
                // Any other status ends polling with the server message; ret is 0 here because
                // this branch requires retCode 0.
                dismissPD();
                String msg=qr.getResultMessage();
                int ret=qr.getRetCode();
                AlertDialogHelper timeOutDialog = new AlertDialogHelper(controller.activity);
                timeOutDialog.setMessage(msg).setPositiveListener(new ErrorCodeClickListener(this,ret,status)).show();
                return ;
            }
        } else if(response.getRetCode() != -2 && response.getRetCode() != -1 && response.getRetCode() != -99) {
			if (payType == 4 || payType == 5) {
				EventTracker.getInstance(controller.activity).track(
						1514, response.getRetCode() + "");
			} else if (payType == 2 || payType == 11) {
				EventTracker.getInstance(controller.activity).track(
						1608, response.getRetCode() + "");
			} else if (payType == 8) {
				EventTracker.getInstance(controller.activity).track(
						1708, response.getRetCode() + "");
			}

            // An empty errorMsg is replaced on the response itself with the pay_network_unconnent
            // string.
            if(TextUtils.isEmpty(response.errorMsg)){
            	ResourceHelper.init(this.controller.activity);
            	response.errorMsg=ResourceHelper.getString("pay_network_unconnent");
            }
            AlertDialogHelper errorDialog = new AlertDialogHelper(controller.activity);
            errorDialog.setMessage(response.errorMsg).setPositiveListener(new DismissDialogClickListener(this)).show();
            return ;
        } else if(controller.remainingQueries > 0) {
            controller.remainingQueries--;
            controller.handler.sendEmptyMessageDelayed(2, controller.queryDelay);
			if (payType == 4 || payType == 5) {
				EventTracker.getInstance(controller.activity).track(
						1515);
			} else if (payType == 2 || payType == 11) {
				EventTracker.getInstance(controller.activity).track(
						1609);
			} else if (payType == 8) {
				EventTracker.getInstance(controller.activity).track(
						1709);
			}
        } else {
            // With the budget used up after errors, ErrorDialogClickListener goes on the positive
            // button and QueryDismissListener on the negative.
            AlertDialogHelper timeOutBuilder = new AlertDialogHelper(controller.activity);
            ResourceHelper.init(this.controller.activity);
			timeOutBuilder.setMessage(
							ResourceHelper
									.getString("pay_query_payresult_time_out"))
					.setPositiveListener(new ErrorDialogClickListener(this))
					.setNegativeListener(new QueryDismissListener(this)).show();
	        return ;
        }

    }
 
}
