package com.fentenix.pay.mobile.iapppaysecservice.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * 带进度对话框的后台任务
 */
public abstract class ProgressDialogTask extends AsyncTask {

    Activity activity;
    ProgressDialog progressDialog;

    public ProgressDialogTask(Activity activity, String msg) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
    }

    protected abstract Void downloadInBackground();

    @Override
    protected void onPreExecute() {
        if (!activity.isFinishing())
            progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((Void) result);
    }

    protected void onDownloadFinished(Void nothing) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
