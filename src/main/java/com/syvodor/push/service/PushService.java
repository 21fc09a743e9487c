package com.syvodor.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.syvodor.push.bean.RegistBroastBean;
import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.GprsController;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.Tool;

import java.io.File;

/**
 * 推送服务：持有长连接，接收本应用和其他应用的指令
 */
public class PushService extends Service {
	public static PushClient pushHandler;
	static boolean keepAlive;
	private BroadcastReceiver mainReceiver;
	private BroadcastReceiver assistantReceiver;
	private BroadcastReceiver alarmReceiver;
	private GprsController gprsController;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Consts.configure(this);
		mainReceiver = new MainClientReceiver(this);
		Tool.registReceiver(new RegistBroastBean(this, mainReceiver, Consts.MAIN_RECEIVER_SERVICE_INFO));
		assistantReceiver = new AssistantClientReceiver(this);
		Tool.registReceiver(new RegistBroastBean(this, assistantReceiver, Consts.ASSISTANT_RECEIVER_SERVICE_INFO));
		// 定位和统计的定时检查（PushClient.alarm）
		alarmReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Consts.ACTION_GPS_UPDATE.equals(action) ? !PushUtils.isGpsFresh(context)
						: Consts.ACTION_LBS_PUSH_UPLOAD.equals(action) && PushUtils.shouldUploadLocation(context)) {
					PushUtils.sendLbsBroadcast(context);
				} else if (Consts.ACTION_COUNT_UPLOAD.equals(action) && pushHandler != null
						&& PushUtils.canUploadNow(context) && !Consts.IS_UPLOAD_COUNT_STATE) {
					Consts.IS_UPLOAD_COUNT_STATE = true;
					pushHandler.startPushThread();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Consts.ACTION_GPS_UPDATE);
		filter.addAction(Consts.ACTION_LBS_PUSH_UPLOAD);
		filter.addAction(Consts.ACTION_COUNT_UPLOAD);
		registerReceiver(alarmReceiver, filter);
		gprsController = new GprsController(this);
		gprsController.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		keepAlive = true;
		String action = intent == null ? null : intent.getStringExtra("action");
		if ("ACTION_ONSTALL".equals(action)) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("path"))),
					"application/vnd.android.package-archive");
			startActivity(install);
		} else if (pushHandler == null) {
			startConnection();
		} else if ("ACTION_RESTART".equals(action)) {
			pushHandler.reconnect(true);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		keepAlive = false;
		unregisterReceiver(mainReceiver);
		unregisterReceiver(assistantReceiver);
		unregisterReceiver(alarmReceiver);
		gprsController.stop();
		if (pushHandler != null) {
			pushHandler.stop();
			pushHandler = null;
		}
		super.onDestroy();
	}

	/** 建立连接管理并在子线程里连接 */
	void startConnection() {
		if (pushHandler == null) {
			pushHandler = new PushClient(this);
		}
		new ServiceTaskThread(this).start();
	}

	void startTask() {
		Consts.IS_RECONNECTING = false;
		pushHandler.connect();
	}

	/** 通知appkey对应的应用：推送已停止 */
	public void broadcastPushStopped(String appKey) {
		Bundle bundle = new Bundle();
		bundle.putString("key", Consts.MESSAGE_KEY_PUSHSTATECHANGED);
		bundle.putInt("value", Consts.PUSH_CONNECTSTATE_DISCONNECT);
		Tool.sendBroast(new SendBroastBean(this, bundle, "com.zypush.android.intent.message." + appKey));
	}

	/** 离开的应用不再记录 */
	void forgetApp(Context context, String packageName) {
		PushUtils.putTempValue(context, packageName, null);
	}

	/** 设置别名（tags为false）或标签后，15秒内没有回复时通知应用 */
	public void waitAck(boolean tags) {
		new Thread(tags ? new TagsTimeoutTask(this) : new AliasTimeoutTask(this)).start();
	}

	/** 主连接断开：通知各应用的推送服务重新连接 */
	public void notifyLogout(Context context, boolean reconnect) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", reconnect ? 2 : 1);
		Tool.sendBroast(new SendBroastBean(context, bundle, Consts.ASSISTANT_RECEIVER_SERVICE_INFO));
	}
}
