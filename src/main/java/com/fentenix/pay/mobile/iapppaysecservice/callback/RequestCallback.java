package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;

/**
 * 同 task.BaseRequestTask
 */
public class RequestCallback extends BaseRequestTask {
	public RequestCallback(Activity activity, String message) {
		super(activity, message);
	}
}
