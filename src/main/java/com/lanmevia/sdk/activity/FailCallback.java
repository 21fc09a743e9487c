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
		Activity activity = FastPay.sActivity;
		ResourceManager.getInstance(FastPay.sActivity);
		Toast.makeText(activity,
				ResourceManager.getString("fastpay_pay_fail"),
				Toast.LENGTH_LONG).show();
		FastPay.sActivity.setResult(Activity.RESULT_OK);
		FastPay.sActivity.finish();
	}
}
