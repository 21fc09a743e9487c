/*
 * Response listener that shows a non-cancelable progress dialog from construction until a response
 * arrives or dismissProgress is called.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanmevia.sdk.activity.response.BaseResponse;

class ProgressListener implements ResponseListener {
	final FastPay fastPay;
	private Activity activity;
	private ProgressDialog progressDialog;
	
	public ProgressListener(FastPay pay, Activity activity, String string) {
		fastPay = pay;
		// With a null activity no dialog is created, and dismissProgress then does nothing.
		if (activity != null) {
			this.activity = activity;
			progressDialog = new ProgressDialog(this.activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(string);
			// The dialog is created but not shown when the activity is already finishing.
			if (!this.activity.isFinishing()) {
				progressDialog.show();
			}
		}
	}
	
	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onResponse(BaseResponse data) {
		if (!activity.isFinishing()) {
			dismissProgress();
		}
	}
}
