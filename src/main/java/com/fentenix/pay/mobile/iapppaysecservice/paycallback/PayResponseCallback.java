/*
 * Completion callback for a pay request that always runs the base completion first, then branches
 * on the return code. Code 0 goes to the PaymentCallback, and -99 shows a system-busy alert
 * handled by SystemBusyRetryListener. Any other code shows the response's error text, handled by
 * ErrorRetryListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.response.BaseResponse;

final class PayResponseCallback extends BaseRequestTask {

    final PaymentCallback listener;
    final PayActivity payActivity;
	final PayReqSender sender;
    
    PayResponseCallback(PayReqSender sender,
    		Activity activity, String msg,PaymentCallback listener,
            PayActivity payActivity){
        super(activity, msg);
        this.sender = sender;
        this.listener = listener;
        this.payActivity = payActivity;
    }

    @Override
    public final void onPostExeute(BaseResponse response) {
        super.onPostExeute(response);
		if(response.getRetCode() == 0){
			listener.PCallBack(response);
		}else if(response.getRetCode() == -99){
			// For -99 the dialog shows a hard-coded message and ignores the response's errorMsg.
			new AlertDialogHelper(payActivity.mActivity).setMessage("系统忙,请稍后再试!")
			.setPositiveListener(new SystemBusyRetryListener(this)).show();
		}else{
			// Empty error text falls back to the pay_network_unconnent resource, after
			// ResourceHelper is initialised with the activity.
			if (TextUtils.isEmpty(response.errorMsg))
			{
        		ResourceHelper.init(payActivity.mActivity);
				response.errorMsg = ResourceHelper.getString("pay_network_unconnent");
			}
			new AlertDialogHelper(payActivity.mActivity).setMessage(response.errorMsg)
			.setPositiveListener(new ErrorRetryListener(this)).show();
		}
    }
}
