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
    	PayResponseCallback payResponseCallback;
    	payResponseCallback = this;
        super.onResult(baseResponse);
        if (baseResponse == null) {
            MessageDialog dialog = new MessageDialog(payResponseCallback.owner.activity);
            ResourceManager.getInstance(payResponseCallback.owner.activity);
            MessageDialog dialog2 = dialog.setMessage(ResourceManager.getString("fastpay_network_fail"));
            MessageDialog dialog3 = dialog2.disableCancel();
            MessageDialog dialog4 = dialog3.setSureListener(new NetworkFailCallback(payResponseCallback));
            dialog4.show();
        } else if (baseResponse.retCode == 0) {
            payResponseCallback.owner.showToast("fastpay_pay_code_success");
            BankCardPage bankCardPage = payResponseCallback.owner;
            ResourceManager.getInstance(payResponseCallback.owner.activity);
            bankCardPage.countdown = Integer.parseInt(ResourceManager.getString("fastpay_pay_seconds_time"));
            payResponseCallback.owner.updateCountdown();
            CardListResponse cardListResponse = (CardListResponse) baseResponse;
            String verifyCode = cardListResponse.verifyCode;
            String keys = FastPay.sessionKey;
            String decrypt = DesProxy.decrypt(verifyCode, keys);
            payResponseCallback.owner.verifyCode = decrypt;
            // The decrypted code is not written to the log
            Logger.log("验证码: verifyCode = ******");
            payResponseCallback.owner.cardNum = cardListResponse.cardNum;
            StringBuilder append3 = new StringBuilder().append("cardNum = ");
            append3.append(payResponseCallback.owner.cardNum);
            String log2 = append3.toString();
            Logger.log(log2);
            payResponseCallback.owner.cardNum = 0;
            if (payResponseCallback.owner.cardNum > 0) {
            }
            return;
        } else {
            if (TextUtils.isEmpty(baseResponse.errorMsg)) {
                ResourceManager.getInstance(payResponseCallback.owner.activity);
                baseResponse.errorMsg = ResourceManager.getString("fastpay_network_fail");
            }
            new MessageDialog(payResponseCallback.owner.activity).setMessage(baseResponse.errorMsg).disableCancel()
                    .setSureListener(new ServerErrorCallback(payResponseCallback)).show();
        }
        return;
    }
}
