/*
 * Progress listener used as FastPay's first pending response. On a zero-code reply it also clears
 * FastPay.pendingResponse, so a later showError has nothing to dismiss.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;

import com.lanmevia.sdk.activity.response.BaseResponse;

final class DialogPayCallback extends ProgressListener {
	final FastPay fastPay2;

	DialogPayCallback(FastPay ac, Activity activity, String string) {
		super(ac, activity, string);
		fastPay2 = ac;
	}

	@Override
	public final void onResponse(BaseResponse data) {
		super.onResponse(data);
		if (data.getRetCode() == 0) {
			super.onResponse(data);
			FastPay.pendingResponse = null;
		}
	}
}
