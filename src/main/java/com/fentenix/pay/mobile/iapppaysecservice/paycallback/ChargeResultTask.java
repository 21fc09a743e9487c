/*
 * Handles the response to a charge status request and decides whether to update the balance, poll
 * again, or stop with a dialog or toast. onPostExeute reads and writes state on the shared
 * PayController. Its startDate and endDate form a timing window, remainingQueryTimes is the retry
 * budget, and handler message 1 is posted for the next round or removed on timeout. A retCode of 0
 * is read as a ChargeResponse and branched on its status. Null or the codes -2, -1 and -99 are
 * retried, and every other code ends the flow.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeResponse;
import com.fentenix.pay.stats.EventTracker;

import java.util.Date;

final class ChargeResultTask extends BaseRequestTask {
    final PayController controller;
    /**
     * When null, the elapsed-time check is skipped and only remainingQueryTimes limits polling.
     */
    final FailMessage timeChecker;
    /**
     * Invoked only after a status-1 response has stored the new balance.
     */
    final ICallBack callback;
    /**
     * Selects the EventTracker ids in groups {4,5}, {2,11} and {8}; any other value tracks
     * nothing.
     */
    final int payType;

    ChargeResultTask(PayController controller, Activity activity, String message, ICallBack callback, FailMessage timeChecker, int payType) {
        super(activity, message);
        this.controller = controller;
        this.callback = callback;
        this.timeChecker = timeChecker;
        this.payType = payType;
    }

    @Override
    public final void onPostExeute(BaseResponse response) {
        // A retCode of 0 must come with a ChargeResponse, since it is cast without a check; a null
        // response goes to the else branch before any cast.
        if(response != null && response.getRetCode() == 0) {
            ChargeResponse chargeResponse = (ChargeResponse)response;
            // The server balance replaces the stored one rather than being added to it: the store
            // is loaded, set and saved in that order, and mBalance is kept equal to it.
            if(chargeResponse.status == 1) {
                this.dismissPD();
                BalanceStore.getInstance().load(this.controller.activity);
                int balance = chargeResponse.balance;
                BalanceStore.getInstance().setBalance(balance);
                BalanceStore.getInstance().save(this.controller.activity);
                this.controller.payActivity.mBalance = chargeResponse.balance;
                // The callback fires before the auto-pay step, so it already sees the updated
                // mBalance.
                this.callback.onCallBack();
                if(this.controller.payActivity.isAutoPay) {
                    this.controller.payActivity.handleAiBeiBi(false);
                }
            } else if(chargeResponse.status == 0) {
                if(this.timeChecker != null) {
                    this.controller.endDate = new Date();
                    int checkResult = this.timeChecker.checkTime(this.controller.startDate, this.controller.endDate);
                    // Moving startDate up to endDate makes the next checkTime call measure only
                    // the time since this response.
                    this.controller.startDate = this.controller.endDate;
                    // A check result of 1 ends polling: queued message 1 is removed so no pending
                    // round fires, queryDone is set, and the timeout dialog hands control to
                    // ChargeTimeoutListener.
                    if(1 == checkResult) {
                        this.dismissPD();
                        this.controller.handler.removeMessages(1);
                        this.controller.queryDone = true;
                        ResourceHelper.init(this.controller.activity);
                        String timeoutMessage = ResourceHelper.getString("outtimes_4_charge");
                        AlertDialogHelper timeoutDialog = new AlertDialogHelper(this.controller.activity);
                        timeoutDialog.setMessage(timeoutMessage).setPositiveListener(new ChargeTimeoutListener(this)).show();
                        return;
                    }
                }

                // Each retry costs one unit; e.g. with remainingQueryTimes at 2, the next two such
                // responses each post message 1 after delayMillis and the third shows the
                // no-status dialog.
                if(this.controller.remainingQueryTimes > 0) {
                    controller.remainingQueryTimes--;
                    controller.handler.sendEmptyMessageDelayed(1, controller.delayMillis);
                } else {
                    // With the budget used up, the user chooses between PayNowListener and
                    // WaitQueryListener.
                    AlertDialogHelper noStatusDialog = new AlertDialogHelper(this.controller.activity);
                    ResourceHelper.init(this.controller.activity);
                    AlertDialogHelper messageDialog = noStatusDialog.setMessage(ResourceHelper.getString("pay_card_charge_no_status"));
                    ResourceHelper.init(this.controller.activity);
                    AlertDialogHelper positiveDialog = messageDialog.setPositiveButton(ResourceHelper.getString("pay_btn_now"),
                            new PayNowListener(this));
                    ResourceHelper.init(this.controller.activity);
                    positiveDialog.setNegativeButton(ResourceHelper.getString("pay_wait_query"), new WaitQueryListener(this))
                            .show();
                }
            } else {
                // Any other status is final; retCode is 0 in this branch, so the tracked value is
                // always "0".
                if(payType == 4 || payType == 5) {
                    EventTracker.getInstance(controller.activity).track(1514,
                            response.getRetCode() + "");
                } else if(payType == 2 || payType == 11) {
                    EventTracker.getInstance(controller.activity).track(1608,
                            response.getRetCode() + "");
                } else if(payType == 8) {
                    EventTracker.getInstance(controller.activity).track(1708,
                            response.getRetCode() + "");
                }
                this.dismissPD();
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.controller.activity, chargeResponse.getResultMessage(), 0).show();
            }
        } else {
            // Null and the codes -2, -1 and -99 are retried like a pending status, use the same
            // remainingQueryTimes budget, and track an event without a value.
            if(response == null || response.getRetCode() == -2 || response.getRetCode() == -1 || response.getRetCode() == -99) {
                if(controller.remainingQueryTimes > 0) {
                    controller.remainingQueryTimes--;
                    controller.handler.sendEmptyMessageDelayed(1, controller.delayMillis);
                    if(payType == 4 || payType == 5) {
                        EventTracker.getInstance(controller.activity).track(1515);
                    } else if(payType == 2 || payType == 11) {
                        EventTracker.getInstance(controller.activity).track(1609);
                    } else if(payType == 8) {
                        EventTracker.getInstance(controller.activity).track(1709);
                    }
                } else {
                    // Same no-status dialog as the pending path, but wired to the NoStatus
                    // listener variants.
                    AlertDialogHelper noStatusDialog = new AlertDialogHelper(this.controller.activity);
                    ResourceHelper.init(this.controller.activity);
                    AlertDialogHelper messageDialog = noStatusDialog.setMessage(ResourceHelper.getString("pay_card_charge_no_status"));
                    ResourceHelper.init(this.controller.activity);
                    AlertDialogHelper positiveDialog = messageDialog.setPositiveButton(ResourceHelper.getString("pay_btn_now"),
                            new NoStatusPayNowListener(this));
                    ResourceHelper.init(this.controller.activity);
                    positiveDialog.setNegativeButton(ResourceHelper.getString("pay_wait_query"),
                            new NoStatusWaitQueryListener(this)).show();
                    return;
                }
            } else {
                // Any other non-zero code is final and is tracked with its value, e.g. retCode 5
                // with payType 8 tracks 1708 with "5".
                if(payType == 4 || payType == 5) {
                    EventTracker.getInstance(controller.activity).track(1514,
                            response.getRetCode() + "");
                } else if(payType == 2 || payType == 11) {
                    EventTracker.getInstance(controller.activity).track(1608,
                            response.getRetCode() + "");
                } else if(payType == 8) {
                    EventTracker.getInstance(controller.activity).track(1708,
                            response.getRetCode() + "");
                }
                this.dismissPD();
                // An empty server message falls back to the pay_network_unconnent string resource.
                if(TextUtils.isEmpty(response.getMessage())) {
                    Activity activity = this.controller.activity;
                    ResourceHelper.init(this.controller.activity);
                    Toast.makeText(activity, ResourceHelper.getString("pay_network_unconnent"), 0).show();
                } else {
                    Toast.makeText(this.controller.activity, response.getMessage(), 0).show();
                }
            }

        }
    }
}
