/*
 * Dispatches page messages on the handler's thread. Message 1 advances the verify-code countdown
 * through updateCountdown, which posts the next one. Message 2 shows a network-failure dialog only
 * while the static web view exists and is below 100 percent progress, with DismissCallback as its
 * OK action.
 */
package com.lanmevia.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;

final class CountdownHandler extends Handler {

	final BankCardPage owner;
	
	CountdownHandler(BankCardPage bankCardPage) {
		this.owner = bankCardPage;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.updateCountdown();
			break;
			
		case 2:
			if (BankCardPage.webView != null && BankCardPage.webView.getProgress() < 100) {
				new MessageDialog(owner.activity)
						.setMessage(
								ResourceManager.getInstance(owner.activity).getString(
										"fastpay_network_fail")).disableCancel()
						.setSureListener(new DismissCallback(this)).show();
			}
		}
	}

}
