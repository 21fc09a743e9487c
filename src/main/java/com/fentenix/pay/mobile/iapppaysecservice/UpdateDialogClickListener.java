/*
 * Positive button of the optional update dialog: a click starts an ApkDownloadTask for the update
 * URL on the host activity.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.download.ApkDownloadTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class UpdateDialogClickListener extends DialogClickListener {

	final PaySessionStarter starter;
	final PaySessionStarter.SessionCallback callback;
	final String url;
	UpdateDialogClickListener(PaySessionStarter starter, String versionUrl,
			PaySessionStarter.SessionCallback cb) {
		super();
		this.starter = starter;
		this.url = versionUrl;
		callback= cb;
	}
	
	@Override
	public void onDlgClick(View view) {
		ApkDownloadTask task = new ApkDownloadTask(starter.payActivity.mActivity,url);
		// The session callback is handed to the download task as its listener instead of being
		// called here.
		task.setListener(callback);
		task.execute();
	}
	
}
