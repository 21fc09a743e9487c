package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syvodor.push.bean.PushParam;
import com.syvodor.push.bean.DownloadOffer;
import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.exception.PushException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务端发来的一条消息（在接收线程里）
 */
final class MessageManager {
	private static int notificationId = 100;
	private final PushParam param;
	private final PushClient client;
	private final Context context;

	MessageManager(PushParam param, PushClient client, Context context) throws PushException {
		this.param = param;
		this.client = client;
		this.context = context;
		String key = param.getKey();
		String value = (String) param.getValue();
		try {
			if ("LOGIN".equals(key)) {
				login("1".equals(value));
			} else if ("BH".equals(key)) {
				BhConnectCheck.markBhReceived();
			} else if ("CH".equals(key)) {
				ChConnectCheck.markChReceived();
			} else if ("SETALIAS".equals(key)) {
				if ("1".equals(value)) {
					Consts.IS_SET_ALAIS_SUCCESS = true;
					client.broadcast(Consts.MESSAGE_KEY_SETALIAS, 1);
				}
			} else if ("SETTAGS".equals(key) || "REMOVETAGS".equals(key)) {
				if ("1".equals(value)) {
					Consts.IS_SET_TAGS_SUCCESS = true;
					client.broadcast(Consts.MESSAGE_KEY_SETTAGS, 1);
				}
			} else if ("SET".equals(key)) {
				settings(new JSONObject(value));
			} else if ("MSG".equals(key)) {
				message(new JSONObject(value));
			} else {
				throw new PushException("未知的消息: " + key);
			}
		} catch (JSONException e) {
			throw new PushException("消息内容不是JSON: " + value);
		}
	}

	private void login(boolean success) {
		if (success) {
			Consts.IS_LOGIN_SUCCESS = true;
			Consts.IS_SEND_PUSH = false;
			client.connectionActive = true;
			client.loginTime = System.currentTimeMillis();
			PushClient.reconnectCount = 0;
			PushClient.sharedReceiver = client.pushService;
			String appKey = Tool.getMetaDataByKey(context, "appkey");
			client.appKeyMap.put(context.getPackageName(), appKey);
			PushUtils.putTempValue(context, "ismain", "1");
			PushUtils.putTempValue(context, context.getPackageName(), appKey);
			client.alarm(Consts.ACTION_GPS_UPDATE, AlarmManager.INTERVAL_HOUR);
			client.alarm(Consts.ACTION_LBS_PUSH_UPLOAD, AlarmManager.INTERVAL_HOUR);
			client.alarm(Consts.ACTION_COUNT_UPLOAD, AlarmManager.INTERVAL_HOUR);
			client.broadcast(Consts.MESSAGE_KEY_PUSHSTATECHANGED, Consts.PUSH_CONNECTSTATE_CONNECTING);
		}
		client.broadcast(Consts.MESSAGE_KEY_LOGIN, success ? Consts.RESULT_Y : Consts.RESULT_N);
	}

	/** 服务端下发的设置，键即App_Info里的名字 */
	private void settings(JSONObject json) throws JSONException {
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String name = keys.next();
			Object value = json.get(name);
			if (value instanceof Boolean) {
				PushUtils.storeBooleanPref(context, name, (Boolean) value);
			} else if (value instanceof Integer) {
				PushUtils.putIntPref(context, name, (Integer) value);
			} else {
				PushUtils.writeStringPref(context, name, String.valueOf(value));
			}
		}
	}

	/** 推送消息：<t>为消息类型，<f>为appkey，<k>为消息ID */
	private void message(JSONObject json) throws JSONException {
		String appKey = param.getLabel() != null ? param.getLabel() : Tool.getMetaDataByKey(context, "appkey");
		if (param.getExtra() != null) {
			Bundle back = new Bundle();
			back.putString("key", Consts.MESSAGE_BACK_FLAG);
			back.putString("value", param.getExtra());
			client.sendPrefixedBroadcast(back, appKey);
		}
		if (param.getCount() != null && param.getCount() == Consts.MESSAGE_TYPE_CUSTOM) {
			new JsonSendThread(this, "com.zypush.android.intent.message." + appKey, json).start();
		} else if (PushUtils.isInPushWindow(context)) {
			if (json.optInt("type") == Consts.NOTIFICATION_TYPE_DOWNLOAD) {
				final DownloadOffer offer = new DownloadOffer();
				offer.setContext(context);
				offer.setTitle(json.optString("title"));
				offer.setMessage(json.optString("content"));
				offer.setConfirmText("下载");
				offer.setCancelText("取消");
				offer.setFileName(json.optString("name", "download"));
				offer.setUrl(json.getString("url"));
				offer.setAutoInstall(json.optBoolean("auto"));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						new DownloadDialog().show(offer);
					}
				});
			} else {
				notify(json.optString("title"), json.optString("content"), appKey);
			}
		}
	}

	/** 通知栏显示（点击时广播NOTIFICATION_OPENED），并把标题和内容发给应用 */
	private void notify(String title, String content, String appKey) {
		Notification notification = new Notification(android.R.drawable.ic_dialog_info, title, System.currentTimeMillis());
		Intent opened = new Intent(Consts.ACTION_NOTIFICATION_OPENED);
		opened.setPackage(context.getPackageName());
		int id = notificationId++;
		notification.setLatestEventInfo(context, title, content, PendingIntent.getBroadcast(context, id, opened, 0));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		Bundle bundle = new Bundle();
		bundle.putString("key", Consts.MESSAGE_KEY_NOTIFICATION);
		bundle.putString(Consts.NOTIFICATION_TITLE, title);
		bundle.putString(Consts.NOTIFICATION_CONTENT, content);
		client.sendPrefixedBroadcast(bundle, appKey);
	}

	/** 自定义消息：把JSON的各项作为extras广播给应用 */
	void sendJson(String action, JSONObject payload) throws JSONException {
		Bundle bundle = new Bundle();
		bundle.putString("key", Consts.MESSAGE_KEY_CUSTOM);
		for (Iterator<String> keys = payload.keys(); keys.hasNext();) {
			String name = keys.next();
			bundle.putString(name, payload.getString(name));
		}
		Tool.sendBroast(new SendBroastBean(context, bundle, action));
	}
}
