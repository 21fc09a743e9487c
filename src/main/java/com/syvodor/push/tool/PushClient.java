package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.syvodor.push.bean.ConnectResult;
import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.service.PushService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 长连接管理：向连接服务器取推送地址，连接、登录、心跳、别名和标签，断线重连与统计上传。
 * 双方的每条消息是一行 <m><c>命令</c><o>值</o><f>appkey</f><t>数</t><k>附加</k></m>
 */
public class PushClient {
	String openTag = "<m>";
	String closeTag = "</m>";
	String waitMessage = "wait";
	StringBuffer receiveBuffer = new StringBuffer();
	Client socketClient;
	boolean connectionActive;
	PushService pushService;
	Map appKeyMap = new HashMap();
	/** 登录后由它在断线时通知辅助服务 */
	static PushService sharedReceiver;
	public static int reconnectCount = 0;
	String deviceId = "";
	long loginTime;
	private MessageReceiver messageReceiver;
	private long receiverStoppedAt;
	private ConnectCheckManager checkManager;

	public PushClient(PushService service) {
		this.pushService = service;
		checkManager = new ConnectCheckManager(this);
		checkManager.registerNetworkReceiver(service);
		ConnectCheckManager.startAlarm(service);
	}

	/** 向连接服务器取推送地址，连接并登录（在子线程里运行） */
	public void connect() {
		long wait = receiverStoppedAt + 300 - System.currentTimeMillis();
		try {
			// 让上一个接收线程先走完它的断线处理
			Thread.sleep(Math.max(wait, 0));
		} catch (InterruptedException e) {
		}
		if (PushService.pushHandler == this && Consts.RESULT_CONNECT) {
			String appKey = Tool.getMetaDataByKey(pushService, "appkey");
			String reply = new HttpUtil().fetchText(Consts.getConnectServer() + "connect?appkey=" + appKey
					+ "&pkg=" + pushService.getPackageName() + "&vc=" + Consts.VERSION_CODE);
			ConnectResult info = PushUtils.parseConnectResult(reply == null ? "" : reply);
			boolean failed = PushUtils.handleLoginResult(info, this, pushService);
			if (!failed && Consts.RESULT_CONNECT) {
				deviceId = info.getDeviceId();
				Bundle id = new Bundle();
				id.putString("key", Consts.CLIENT_DEVICE_ID);
				id.putString("value", deviceId);
				sendPrefixedBroadcast(id, appKey);
				int version = "2".equals(info.getIsUpdate()) ? Consts.VERSION_OLD_REFUSE
						: "1".equals(info.getIsUpdate()) ? Consts.VERSION_OLD_PERMIT : Consts.VERSION_LATEST;
				broadcast(Consts.ACTION_RECEIVER_VERSION, version);
				if (version == Consts.VERSION_OLD_REFUSE) {
					Consts.IS_RECONNECTING = true;
					return;
				}
				Client client = new Client();
				failed = !Client.loadNativeLibrary()
						|| "Error".equals(client.LPTcpConnect(info.getIp() + ":" + info.getPort()));
				if (!failed) {
					socketClient = client;
					connectionActive = false;
					receiveBuffer = new StringBuffer();
					messageReceiver = new MessageReceiver(this, client);
					messageReceiver.start();
					send("LOGIN", appKey, deviceId, "" + Consts.VERSION_CODE, pushService.getPackageName());
					new Thread(new LoginCheckTask(this)).start();
				}
			}
			if (Consts.RESULT_CONNECT) {
				broadcast(Consts.MESSAGE_KEY_CONNECT, failed ? 0 : 1);
			}
			if (failed) {
				logEvent(Consts.CONNECT_FAILED, System.currentTimeMillis());
			}
		}
		Consts.IS_RECONNECTING = true;
	}

	/** 发送一条消息，没有连接时返回false */
	private boolean send(String command, String value, String label, String count, String extra) {
		Client client = socketClient;
		if (client == null) {
			return false;
		}
		String line = openTag + tag("c", command) + tag("o", value) + tag("f", label) + tag("t", count)
				+ tag("k", extra) + closeTag + "\n";
		return client.LPTcpSend(line, line.length()) >= 0;
	}

	private static String tag(String name, String text) {
		return text == null ? "" : "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private void logEvent(String type, long start) {
		PushUtils.appendSdLog(PushUtils.buildEventJson(type, "" + Consts.VERSION_CODE,
				"" + PushUtils.getNetworkType(pushService), PushUtils.formatTime(start),
				PushUtils.formatTime(System.currentTimeMillis())));
	}

	/** 定时广播（interval为0时取消），由PushService处理 */
	void alarm(String action, long interval) {
		AlarmManager alarmManager = (AlarmManager) pushService.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(action);
		intent.setPackage(pushService.getPackageName());
		PendingIntent operation = PendingIntent.getBroadcast(pushService, 0, intent, 0);
		if (interval > 0) {
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
					interval, operation);
		} else {
			alarmManager.cancel(operation);
		}
	}

	void stopGpsAlarm() {
		alarm(Consts.ACTION_GPS_UPDATE, 0);
	}

	void stopCountAlarm() {
		alarm(Consts.ACTION_COUNT_UPLOAD, 0);
	}

	void stopLbsAlarm() {
		alarm(Consts.ACTION_LBS_PUSH_UPLOAD, 0);
	}

	void resetSocketState() {
		Consts.IS_LOGIN_SUCCESS = false;
		Consts.IS_RECONNECTING = true;
	}

	void closeMessageReceiver() {
		if (messageReceiver != null) {
			messageReceiver.stop();
			messageReceiver = null;
			receiverStoppedAt = System.currentTimeMillis();
		}
	}

	/** 发给appkey对应应用的广播 */
	public void sendPrefixedBroadcast(Bundle bundle, String appKey) {
		Tool.sendBroast(new SendBroastBean(pushService, bundle, "com.zypush.android.intent.message." + appKey));
	}

	void broadcast(String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putInt("value", value);
		sendPrefixedBroadcast(bundle, Tool.getMetaDataByKey(pushService, "appkey"));
	}

	public PushService getService() {
		return pushService;
	}

	void sendHeartbeat() {
		send("BH", deviceId, null, null, null);
	}

	void sendConnectionCheck() {
		send("CH", deviceId, null, null, null);
	}

	/** 没有收到BH：记下断开（开屏、锁屏或无因）并通知应用 */
	void reportPushDisconnect() {
		logEvent(Consts.OPEN_SCREEN_STATE ? Consts.OPEN_SCREEN
				: Consts.CLOSE_SCREEN_STATE ? Consts.CLOSE_SCREEN : Consts.NO_CAUSE, loginTime);
		Consts.OPEN_SCREEN_STATE = false;
		Consts.CLOSE_SCREEN_STATE = false;
		notifyPushStopped(Tool.getMetaDataByKey(pushService, "appkey"));
	}

	/**
	 * 有网络时：probe为true且已登录时先用CH检查连接，否则重新连接
	 */
	public void checkNetworkAndConnect(boolean probe) {
		if (CheckConnectRecevier.isNetworkAvailable(pushService)) {
			if (probe && connectionActive && socketClient != null) {
				new ChConnectCheck().startCheck();
			} else {
				reconnect(probe);
			}
		}
	}

	void setConnected(boolean connected) {
		connectionActive = connected;
	}

	/** 重新连接：now为true时立即，否则按重连次数推迟 */
	public void reconnect(boolean now) {
		final long delay = now ? 0 : 5000L * Math.min(reconnectCount + 1, 12);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
				new ReconnectTask(PushClient.this).run();
			}
		}.start();
	}

	public void removeApp(String appKey) {
		send("REMOVE", appKey, null, null, null);
		appKeyMap.values().remove(appKey);
	}

	public void setAlias(String alias) {
		Consts.IS_SET_ALAIS_SUCCESS = false;
		Consts.ACCPET_ALIAS_NAME = alias;
		send("SETALIAS", alias, Tool.getMetaDataByKey(pushService, "appkey"), null, null);
		pushService.waitAck(false);
	}

	public void setTags(String tags) {
		sendTags("SETTAGS", tags);
	}

	public void removeTags(String tags) {
		sendTags("REMOVETAGS", tags);
	}

	private void sendTags(String command, String tags) {
		Consts.IS_SET_TAGS_SUCCESS = false;
		Consts.ACCPET_TAGS_NAME = tags;
		send(command, tags, Tool.getMetaDataByKey(pushService, "appkey"), null, null);
		pushService.waitAck(true);
	}

	public void notifyPushStopped(String appKey) {
		pushService.broadcastPushStopped(appKey);
	}

	/** 关闭连接（不通知应用） */
	public void disconnect() {
		connectionActive = false;
		closeMessageReceiver();
		Client client = socketClient;
		socketClient = null;
		if (client != null) {
			client.LPTcpCloseConnect();
		}
		stopGpsAlarm();
		stopCountAlarm();
		stopLbsAlarm();
		Consts.IS_LOGIN_SUCCESS = false;
	}

	/** 登录超时：记下并关闭socket */
	void closeSocket() {
		logEvent(Consts.LOGIN_FAILEDE, System.currentTimeMillis() - 8000L);
		Client client = socketClient;
		socketClient = null;
		if (client != null) {
			client.LPTcpCloseConnect();
		}
	}

	/** 在子线程里上传统计文件，成功后删除它 */
	public void startPushThread() {
		new Thread() {
			public void run() {
				String result = FileUploader.upload(Consts.getUploadCountAddress(deviceId), Consts.COUNT_FILE_ADDRESS);
				if (result.length() > 0) {
					PushUtils.deleteCountFile(new File(Consts.SD_DIR));
					PushUtils.storeLongPref(pushService, Consts.UPLOAD_COUNT_TIME_NAME, System.currentTimeMillis());
				}
				Consts.IS_UPLOAD_COUNT_STATE = false;
			}
		}.start();
	}

	/** 服务结束时：断开并停止心跳和网络监听 */
	public void stop() {
		disconnect();
		checkManager.stopCheck(pushService, true);
	}
}
