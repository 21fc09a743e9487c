/*
 * Handles the reply to a card bind request after ProgressCallback's own handling. A null reply, or
 * a failure with no error text, shows the network-failure alert, and a failure with text shows
 * that text. retCode 0 decrypts the bind card info with FastPay's session key, logs only a fixed
 * message, starts bind signing and finishes with the decrypted info.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.http.ProgressCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.BindCardResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.Logger;

final class BindCardCallback extends ProgressCallback {

	final BankCardPage owner;
	
	BindCardCallback(BankCardPage bankCardPage, Activity context, String text) {
		super(context, text);
		this.owner = bankCardPage;
	}
	
	@Override
	public final void onResult(BaseResponse response) {	
		super.onResult(response);

		if (response == null) {
			BankCardPage.showAlert(owner,
					ResourceManager.getInstance(
							owner.activity).getString(
							"fastpay_network_fail"));
		} else {
			if (response.retCode == 0) {
				BindCardResponse br = (BindCardResponse) response;
				
				String bindCardLogE = DesProxy.decrypt(br.bindCardInfo, FastPay.sessionKey);
				
				Logger.log("BindCardInfo received");

				FastPay.startBindSign();
				
				// startBindSign runs before finishWithResult receives the decrypted text.
				FastPay.finishWithResult(bindCardLogE);
				
			} else {
				if (TextUtils.isEmpty(response.errorMsg)) {
					BankCardPage.showAlert(owner,
							ResourceManager.getInstance(
									owner.activity).getString(
									"fastpay_network_fail"));
				} else {
					BankCardPage.showAlert(owner, response.errorMsg);
				}
			}
		}
		
	}

}
