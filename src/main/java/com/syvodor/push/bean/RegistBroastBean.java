/*
 * Groups the context, receiver and action string of one broadcast registration so they travel as
 * one object. There are no setters, so the three values are fixed at construction.
 */
package com.syvodor.push.bean;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * 注册广播实体类
 */
public class RegistBroastBean {

	private Context context;

	private BroadcastReceiver receiver;

	private String action;

	public RegistBroastBean(Context context, BroadcastReceiver receiver,
			String action) {
		this.context = context;
		this.receiver = receiver;
		this.action = action;
	}

	public final BroadcastReceiver getReceiver() {
		return receiver;
	}

	public final String getAction() {
		return action;
	}

	public final Context getContext() {
		return context;
	}
}
