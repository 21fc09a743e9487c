/*
 * Handles the reply to the pay-info request sent by FastPay.requestBankCard. Code 0 decrypts the
 * reply's sign with the session key into FastPay.signValue, then either finishes with that sign
 * when a bind id was passed in, or opens the bank card page. Code 223 asks the user to bind a new
 * card. A null reply, or any other code, shows an error that finishes the activity, using the
 * network-failure text when errorMsg is empty.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.SignResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DesProxy;

final class BindCallback implements HttpCallback {
	final FastPay fastPay;
	
	BindCallback(FastPay pay) {
		fastPay = pay;
	}
	
	@Override
	public final void onResult(BaseResponse data) {

        if (data == null) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else if (data.retCode == 0) {
            // The listener given to startPay is told of the reply before anything else, so its
            // progress dialog is gone before the page or the next request appears.
            FastPay.pendingResponse.onResponse(data);
            String signValue = DesProxy.decrypt(((SignResponse) data).respSign, FastPay.sessionKey);
            FastPay.signValue = signValue;

            // With a bind id, startBindSign sends a heartbeat whose reply empties the session
            // fields, and finishWithResult returns signValue with no card info.
            if (!TextUtils.isEmpty(fastPay.bindId)) {
                FastPay.startBindSign();
                FastPay.finishWithResult(null);
                return;
            }

			BankCardPage page = new BankCardPage(FastPay.sActivity, fastPay.configStore);
			page.showCardPage();

        } else if (data.retCode == 223) {
            // 需要绑定新卡
            FastPay.pendingResponse.onResponse(data);
            MessageDialog dialog = new MessageDialog(FastPay.sActivity).setMessage(
                    data.errorMsg).disableCancel();
            ResourceManager.getInstance(FastPay.sActivity);
            dialog.setSureButton(ResourceManager.getString("fastpay_pay_new_bind"),
                    new BindNewCallback(this)).show();
        } else if (TextUtils.isEmpty(data.errorMsg)) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else {
            FastPay.showError(data.errorMsg);
        }
	}
}
