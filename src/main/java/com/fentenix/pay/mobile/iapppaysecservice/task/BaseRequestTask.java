package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 带有进度条的请求回调
 */
public abstract class BaseRequestTask implements TaskCallback {
	private Activity mAct;

	private ProgressDialog progressDialog;

	private String mMessage;

	public BaseRequestTask(Activity activity, String message) {
		this.mAct = activity;
		this.mMessage = message;
	}

	@Override
	public void onPreExecute() {
		if (mAct == null || mAct.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mAct);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(mMessage);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		dismissPD();
	}

	public void dismissPD() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
