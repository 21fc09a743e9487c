package com.fentenix.pay.stats;

import android.content.Context;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件：记录支付过程中的事件，支付界面关闭时提交到计费服务器 (&lt;PAY_SERVER&gt;stats)
 */
public final class EventTracker {
	private static EventTracker instance;

	private final Context context;

	private JSONArray pending = new JSONArray();

	// 交易流水号
	private String value = "";

	// 商品编号
	private String tag = "";

	private EventTracker(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized EventTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EventTracker(context);
		}
		return instance;
	}

	/**
	 * 新的支付界面：重新开始记录（丢弃上次未提交的事件）
	 */
	public static synchronized void refreshSwitch(Context context) {
		instance = new EventTracker(context);
	}

	public void track(int eventId) {
		track(eventId, "");
	}

	public synchronized void track(int eventId, String info) {
		JSONObject event = new JSONObject();
		try {
			event.put("id", eventId);
			event.put("info", info == null ? "" : info);
			event.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			return;
		}
		pending.put(event);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 提交已记录的事件
	 */
	public synchronized void sendPending() {
		if (pending.length() == 0) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("appkey", DeviceInfo.getAppKey(context));
			json.put("tag", tag);
			json.put("value", value);
			json.put("events", pending);
		} catch (JSONException e) {
			Log.e("EventTracker", "sendPending: " + e);
			return;
		}
		pending = new JSONArray();
		TransInfoReporter.post(context, "stats", json);
	}
}
