/*
 * Groups the context, extras bundle and action string of one outgoing broadcast. All three are
 * fixed at construction because there are no setters.
 */
package com.syvodor.push.bean;

import android.content.Context;
import android.os.Bundle;

/**
 * 发送广播实体类
 */
public class SendBroastBean {

	private Context context;

	private Bundle extras;

	private String action;

	public SendBroastBean(Context context, Bundle extras, String action) {
		this.context = context;
		this.extras = extras;
		this.action = action;
	}

	public final Context getContext() {
		return context;
	}

	public final Bundle getExtras() {
		return extras;
	}

	public final String getAction() {
		return action;
	}

}
