/*
 * Sure-button action for the exit prompt from FastPay.onKeyDown; it sets result code 99 on the
 * shared activity and finishes it.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class CancelCallback extends DialogClickListener {
	final FastPay fastPay;

	CancelCallback(FastPay ac) {
		fastPay = ac;
	}

	@Override
	public final void onAction() {
		FastPay.sActivity.setResult(99);
		FastPay.sActivity.finish();
	}
}
