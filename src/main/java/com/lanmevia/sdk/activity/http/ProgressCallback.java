package com.lanmevia.sdk.activity.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanmevia.sdk.activity.response.BaseResponse;

/**
 * 带有进度条的回调接口
 */
public abstract class ProgressCallback implements HttpCallback {
    private Activity activity;

    private ProgressDialog progressDialog;

    /**
     * A null activity shows no dialog. Otherwise a non-cancelable dialog stays up until onResult.
     */
    public ProgressCallback(Activity activity, String message) {
        if (activity != null) {
            this.activity = activity;
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        }
    }

    /**
     * Subclasses overriding onResult must call super, or the dialog is never dismissed.
     */
    @Override
    public void onResult(BaseResponse result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
