/*
 * Handles a reply that carries a verification code, after the ProgressCallback base has processed
 * it. A null reply shows a non-cancellable network-failure dialog; retCode 0 starts the resend
 * countdown and stores the decrypted code on the page; any other code shows the server's message,
 * or the network-failure text when that is empty. Both dialogs re-enable the get-code button once
 * confirmed.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.http.ProgressCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.CardListResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.Logger;

final class PayResponseCallback extends ProgressCallback {
	final BankCardPage owner;

	PayResponseCallback(BankCardPage page, Activity activity, String waitMsg)
    {
        super(activity, waitMsg);
        owner = page;
    }

    @Override
    public final void onResult(BaseResponse baseResponse){
        super.onResult(baseResponse);
        if (baseResponse == null) {
            MessageDialog dialog = new MessageDialog(owner.activity);
            ResourceManager.getInstance(owner.activity);
            dialog.setMessage(ResourceManager.getString("fastpay_network_fail")).disableCancel()
                    .setSureListener(new NetworkFailCallback(this)).show();
        } else if (baseResponse.retCode == 0) {
            owner.showToast("fastpay_pay_code_success");
            ResourceManager.getInstance(owner.activity);
            // The countdown length comes from the string resource fastpay_pay_seconds_time, so
            // that resource must hold a plain integer or parseInt throws NumberFormatException.
            owner.countdown = Integer.parseInt(ResourceManager.getString("fastpay_pay_seconds_time"));
            owner.updateCountdown();
            // A retCode of 0 is expected to come with a CardListResponse; the cast throws
            // ClassCastException for any other subtype.
            CardListResponse cardListResponse = (CardListResponse) baseResponse;
            String verifyCode = cardListResponse.verifyCode;
            String keys = FastPay.sessionKey;
            // Decrypted with FastPay.sessionKey, and the plain code is kept on the page as
            // verifyCode.
            String decrypt = DesProxy.decrypt(verifyCode, keys);
            owner.verifyCode = decrypt;
            // The decrypted code is not written to the log
            Logger.log("验证码: verifyCode = ******");
            owner.cardNum = cardListResponse.cardNum;
            Logger.log("cardNum = " + owner.cardNum);
            owner.cardNum = 0;
        } else {
            if (TextUtils.isEmpty(baseResponse.errorMsg)) {
                ResourceManager.getInstance(owner.activity);
                // The fallback text is written into the response object itself, so the dialog
                // below always gets a non-empty message.
                baseResponse.errorMsg = ResourceManager.getString("fastpay_network_fail");
            }
            new MessageDialog(owner.activity).setMessage(baseResponse.errorMsg).disableCancel()
                    .setSureListener(new ServerErrorCallback(this)).show();
        }
    }
}
