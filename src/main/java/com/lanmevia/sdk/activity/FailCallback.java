/*
 * Sure-button action for every error dialog raised by FastPay.showError. It toasts the
 * fastpay_pay_fail text, sets RESULT_OK on the shared activity and finishes it.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;

final class FailCallback extends DialogClickListener {
	FailCallback() {
	}
	
	@Override
	public final void onAction() {
		ResourceManager.getInstance(FastPay.sActivity);
		Toast.makeText(FastPay.sActivity,
				ResourceManager.getString("fastpay_pay_fail"),
				Toast.LENGTH_LONG).show();
		FastPay.sActivity.setResult(Activity.RESULT_OK);
		FastPay.sActivity.finish();
	}
}
